package com.dordaza.util.html;

/**Superclass for HTML elements that can have a name/value pair
 */
public class HtmlElement
{
   /**Object's name.*/
   protected String name;

   /**Object's value.*/
   protected String value;

   /**<strong>true</strong> if the element is required,
      <strong>false</strong> otherwise.
    */
   protected boolean required;

   /**Constructor.
     @param elementName object's name.
     @param elementValue object's value.
    */
   public HtmlElement(String elementName, String elementValue)
   {
      // Elements built with this constructor are never required; only the three-argument
      // constructor can set the flag.
      name = elementName;
      value = elementValue;
      required = false;
   }
   /**Constructor.
     @param elementName object's name.
     @param elementValue object's value.
     @param requiredFlag determines if the object will be required or not.
    */   
   public HtmlElement(String elementName,
               String elementValue,
               boolean requiredFlag)
   {
      name = elementName;
      value = elementValue;
      // The required flag is set only here, and no setter exists, so it stays fixed for the
      // object's lifetime.
      required = requiredFlag;
   }
   /**@return This element's value.*/   
   public String getValue() 
   {
      return value;
   }
   /**@return This element's name.*/      
   public String getName()
   {
      return name;
   }
   /**Assigns the element's value to <strong>newValue</strong>.
     @param newValue value to be assigned to the element.
    */
   public void setValue(String newValue)
   {
      // Subclasses compare against this value when rendering, so it takes effect on the next
      // render.
      value = newValue;
   }
   /**@return <strong>true</strong> if the element is required,
            <strong>false</strong> otherwise.*/
   public boolean isRequired()
   {
      return required;
   }
}
