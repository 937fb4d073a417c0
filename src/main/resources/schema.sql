-- Tables read and written by the library's own SQL (Logger and Menu), in Oracle syntax.

-- audit rows written by Logger.logAction
CREATE TABLE common_log (
  username VARCHAR2(50),
  id_action VARCHAR2(50),
  id_app VARCHAR2(50),
  id_object VARCHAR2(50),
  affected_object_id VARCHAR2(50),
  action_date DATE,
  ip VARCHAR2(50),
  comments VARCHAR2(4000)
);

-- user accounts
CREATE TABLE ctausr (
  login VARCHAR2(30) PRIMARY KEY,
  codperusu VARCHAR2(20) NOT NULL
);

-- groups of a user, by system and company
CREATE TABLE usugrp (
  codusu VARCHAR2(20),
  codgrp VARCHAR2(20),
  codsis VARCHAR2(20),
  codcia VARCHAR2(20)
);

-- options granted to a group, by system and company
CREATE TABLE grpciaopc (
  codgrp VARCHAR2(20),
  codopc VARCHAR2(20),
  codsis VARCHAR2(20),
  codcia VARCHAR2(20)
);

-- menu options: level 0 at the top, levels 1 and 2 under their parent option padcodopc
CREATE TABLE ctaopc (
  codopc VARCHAR2(20),
  codsis VARCHAR2(20),
  desopc VARCHAR2(100),
  foraso VARCHAR2(200),
  orden NUMBER(5),
  selectora VARCHAR2(100),
  nomimagen VARCHAR2(100),
  nivel NUMBER(1),
  padcodopc VARCHAR2(20)
);
