/*
 * Stand-in for the pie chart of the charting library used by com.dordaza.graficos.Pie (not served
 * by any registry). It holds only the members Pie calls, and drawGraph draws what was set: the
 * title, one slice per value of the first data set with its percentage, and the legend.
 * Locations and legend sizes are fractions of the chart, measured from its lower left corner.
 */
package javachart.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.util.Vector;

public class PieChart {

  public static class Gc {
    Color fillColor;

    public void setFillColor(Color color) {
      fillColor = color;
    }
  }

  public static class Background {
    String titleString;
    Font titleFont = new Font("SansSerif", Font.BOLD, 14);
    Color titleColor = Color.black;

    public void setTitleString(String title) {
      titleString = title;
    }

    public void setTitleFont(Font font) {
      titleFont = font;
    }

    public void setTitleColor(Color color) {
      titleColor = color;
    }
  }

  public static class Legend {
    boolean backgroundVisible;
    Gc backgroundGc = new Gc();
    Font labelFont = new Font("SansSerif", Font.PLAIN, 10);
    Color labelColor = Color.black;
    double llX = 0.05, llY = 0.05, iconHeight = 0.04, iconWidth = 0.04, iconGap = 0.02;
    boolean verticalLayout;

    public void setBackgroundVisible(boolean visible) {
      backgroundVisible = visible;
    }

    public Gc getBackgroundGc() {
      return backgroundGc;
    }

    public void setLabelFont(Font font) {
      labelFont = font;
    }

    public void setLabelColor(Color color) {
      labelColor = color;
    }

    public void setLlX(double x) {
      llX = x;
    }

    public void setLlY(double y) {
      llY = y;
    }

    public void setIconHeight(double height) {
      iconHeight = height;
    }

    public void setIconWidth(double width) {
      iconWidth = width;
    }

    public void setIconGap(double gap) {
      iconGap = gap;
    }

    public void setVerticalLayout(boolean vertical) {
      verticalLayout = vertical;
    }
  }

  public static class Datum {
    Gc gc = new Gc();

    public Gc getGc() {
      return gc;
    }
  }

  public static class Dataset {
    String name;
    double[] values;
    String[] labels;
    Datum[] elements;

    Dataset(String name_, double[] values_, String[] labels_) {
      name = name_;
      values = values_;
      labels = labels_;
      elements = new Datum[values.length];
      for (int i = 0; i < values.length; i++) elements[i] = new Datum();
    }

    public Datum getDataElementAt(int index) {
      return elements[index];
    }
  }

  public static class Pie {
    double xLoc = 0.5, yLoc = 0.5;
    int labelPrecision;
    Font labelFont = new Font("SansSerif", Font.PLAIN, 10);
    Color labelColor = Color.black;

    public void setXLoc(double x) {
      xLoc = x;
    }

    public void setYLoc(double y) {
      yLoc = y;
    }

    public void setLabelPrecision(int precision) {
      labelPrecision = precision;
    }

    public void setLabelFont(Font font) {
      labelFont = font;
    }

    public void setLabelColor(Color color) {
      labelColor = color;
    }
  }

  public static class Plotarea {
    int width, height;

    public void resize(int width_, int height_) {
      width = width_;
      height = height_;
    }
  }

  private Background background = new Background();
  private Legend legend = new Legend();
  private Pie pie = new Pie();
  private Plotarea plotarea = new Plotarea();
  private Vector datasets = new Vector();
  private boolean legendVisible;
  private int width = 300, height = 300;

  public Background getBackground() {
    return background;
  }

  public void setLegendVisible(boolean visible) {
    legendVisible = visible;
  }

  public Legend getLegend() {
    return legend;
  }

  public void addDataSet(String name, double[] values, String[] labels) {
    datasets.add(new Dataset(name, values, labels));
  }

  public Dataset[] getDatasets() {
    return (Dataset[]) datasets.toArray(new Dataset[0]);
  }

  public Pie getPie() {
    return pie;
  }

  public Plotarea getPlotarea() {
    return plotarea;
  }

  public void resize(int width_, int height_) {
    width = width_;
    height = height_;
  }

  public void drawGraph(Graphics2D g) {
    g.setColor(Color.white);
    g.fillRect(0, 0, width, height);
    if (background.titleString != null) {
      g.setFont(background.titleFont);
      g.setColor(background.titleColor);
      int titleWidth = g.getFontMetrics().stringWidth(background.titleString);
      g.drawString(background.titleString, (width - titleWidth) / 2, g.getFontMetrics().getAscent() + 4);
    }
    if (datasets.isEmpty()) return;
    Dataset data = (Dataset) datasets.get(0);
    double total = 0;
    for (int i = 0; i < data.values.length; i++) total += data.values[i];
    double pieWidth = plotarea.width > 0 ? plotarea.width : 0.6 * Math.min(width, height);
    double pieHeight = plotarea.height > 0 ? plotarea.height : pieWidth;
    double centerX = pie.xLoc * width, centerY = height - pie.yLoc * height;
    double angle = 90;
    for (int i = 0; i < data.values.length; i++) {
      double extent = total == 0 ? 0 : 360 * data.values[i] / total;
      g.setColor(sliceColor(data, i));
      g.fill(new Arc2D.Double(centerX - pieWidth / 2, centerY - pieHeight / 2, pieWidth, pieHeight,
                              angle, -extent, Arc2D.PIE));
      double middle = Math.toRadians(angle - extent / 2);
      String percent = String.format("%." + pie.labelPrecision + "f%%", 100 * extent / 360);
      g.setFont(pie.labelFont);
      g.setColor(pie.labelColor);
      g.drawString(percent, (float) (centerX + Math.cos(middle) * pieWidth * 0.35) - g.getFontMetrics().stringWidth(percent) / 2,
                   (float) (centerY - Math.sin(middle) * pieHeight * 0.35));
      angle -= extent;
    }
    if (legendVisible) drawLegend(g, data);
  }

  private Color sliceColor(Dataset data, int index) {
    Color color = data.elements[index].gc.fillColor;
    return color != null ? color : Color.getHSBColor((float) index / data.values.length, 0.6f, 0.9f);
  }

  private void drawLegend(Graphics2D g, Dataset data) {
    g.setFont(legend.labelFont);
    int iconWidth = (int) (legend.iconWidth * width), iconHeight = (int) (legend.iconHeight * height);
    int gapX = (int) (legend.iconGap * width), gapY = (int) (legend.iconGap * height);
    int lineHeight = Math.max(iconHeight, g.getFontMetrics().getHeight()) + gapY;
    int n = data.values.length;
    int[] entryWidth = new int[n];
    int legendWidth = 0;
    for (int i = 0; i < n; i++) {
      entryWidth[i] = iconWidth + gapX + g.getFontMetrics().stringWidth(String.valueOf(data.labels[i])) + gapX;
      legendWidth = legend.verticalLayout ? Math.max(legendWidth, entryWidth[i]) : legendWidth + entryWidth[i];
    }
    int legendHeight = legend.verticalLayout ? n * lineHeight : lineHeight;
    int x = (int) (legend.llX * width), bottom = height - (int) (legend.llY * height);
    if (legend.backgroundVisible && legend.backgroundGc.fillColor != null) {
      g.setColor(legend.backgroundGc.fillColor);
      g.fillRect(x, bottom - legendHeight, legendWidth, legendHeight);
    }
    int y = bottom - legendHeight;
    for (int i = 0; i < n; i++) {
      g.setColor(sliceColor(data, i));
      g.fillRect(x, y + (lineHeight - iconHeight) / 2, iconWidth, iconHeight);
      g.setColor(legend.labelColor);
      g.drawString(String.valueOf(data.labels[i]), x + iconWidth + gapX,
                   y + (lineHeight + g.getFontMetrics().getAscent()) / 2);
      if (legend.verticalLayout) y += lineHeight;
      else x += entryWidth[i];
    }
  }
}
