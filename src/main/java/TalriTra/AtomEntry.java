package TalriTra;

import java.util.Vector;

/**
 * An Atom entry kept as a tree of XML elements.
 * 
 * Type codes: 0 = text, 1 = html, 2 = xhtml, 3 = application/xml.
 */
public class AtomEntry extends AtomBase
{
	/**
	 * Fallback type codes, returned by the type getters only when the element has no type
	 * attribute.
	 */
	private int contentType = 0;
	private int rightsType = 0;
	private int summaryType = 0;
	private int titleType = 0;
	
	/**
	 * Position of the post (so we can replace it)
	 */
	public int position = -1;
	
	/**
	 * Holds the child elements of the entry; writeXml writes the <entry> tag itself, so the root's
	 * own name and attributes never reach the output.
	 */
	protected XmlElement root = null;
	private XmlElement parent = null;
	
	/**
	 * True means the cached xml is stale and getXml must regenerate it. A new entry starts dirty.
	 */
	public boolean dirty = true;
	
	/**
	 * Cached XML text, either from the last getXml or as given to setXml or the constructor.
	 */
	private String xml = "";
	
	/**
	 * Namespaces that should be shown when generating XML
	 */
	private Vector namespaces = new Vector();
	
	public AtomEntry(String title)
	{
		this(title, "", "");
	}
	
	public AtomEntry(String title, String content)
	{
		this(title, content, "");
	}
	
	public AtomEntry(String title, String content, String linkHref)
	{
		// An empty xml string keeps the entry dirty. The setters then fill the tree, and an empty
		// content or link value adds nothing.
		this(null, null, -1, "");
		setTitle(title);
		setContent(content);
		setLinkHref(linkHref);
	}
	
	public AtomEntry()
	{
		this(null, null, -1, "");
	}

	/**
	 * A non-empty xml is taken as the cached text of root, so getXml returns it unchanged until a
	 * setter runs. xml must not be null, since its length is read.
	 */
	public AtomEntry(XmlElement root, XmlElement parent, int position, String xml)
	{
		if(root == null)
		{
			// We need a root that is structured correctly
			root = new XmlElement(parent, "", "entry", "",  "entry", new Vector(), new Vector(), -1, -1);
		}

		this.root = root;
		this.parent = parent;
		this.position = position;
		
		// Do not mark dirty if we have an XML string
		if(xml.length() > 0)
		{
			dirty = false;
		}
		
		this.xml = xml;
	}
	
	public XmlElement getRoot()
	{
		return root;
	}
	
	public void setNamespaces(Vector namespaces)
	{
		this.namespaces = namespaces;
	}
	
	/**
	 * Find an attribute by its name, returns null if there is none
	 */
	protected XmlAttribute findAttribute(Vector attributes, String name)
	{
		// Names must match exactly, with case. The first match wins.
		for(int a = 0; a < attributes.size(); a++)
		{
			if(((XmlAttribute)attributes.elementAt(a)).getName().equals(name))
			{
				return (XmlAttribute)attributes.elementAt(a);
			}
		}
		return null;
	}
	
	/**
	 * Returns the type code of the attribute in the path (element@attribute), or -1 if it does not exist
	 */
	public int getTypeCode(String path)
	{
		// The path must contain "@", or substring throws. The element part is looked up directly
		// under root, so "content@type" reads attribute type of child content.
		XmlElement current = root;
		String attributeName = "";
		
		// Get attribute name
		attributeName = path.substring(path.indexOf("@")+1);
		
		// Get the last element
		current = current.getChild(path.substring(0, path.indexOf("@")));
		
		// An attribute with an unknown value still counts as present and reads as 0, through
		// typeCode.
		if(current == null || findAttribute(current.attributes, attributeName) == null)
		{
			return -1;
		}else{
			// Get the type
			return typeCode(findAttribute(current.attributes, attributeName).getValue());
		}
	}
	
	/**
	 * Returns the value of a certain element in the path
	 * This returns the text (if no attribute is defined) and will return the attribute value (if an attribute is defined)
	 * @param path Path to element, use / for sub elements, and @ for attribute
	 */
	public String getValue(String path)
	{
		// Example: "author/email" walks root, author, email. "link@href" looks up link and then
		// reads its href attribute.
		String[] elements = StringUtils.split(path, "/");
		XmlElement current = root;
		String name;
		String attributeName = "";
		
		for(int a = 0; a < elements.length; a++)
		{
			name = elements[a];
			
			// Get attribute name
			if(name.indexOf("@") > 0)
			{
				attributeName = name.substring(name.indexOf("@")+1);
				name = name.substring(0, name.indexOf("@"));
			}
			
			// Find the next element
			current = current.getChild(name);
			if(current == null)
			{
				// No element found
				return "";
			}
		}
		
		if(attributeName.length() > 0)
		{
			// If the attribute does not exist, return an empty string
			if(findAttribute(current.attributes, attributeName) == null)
			{
				return "";
			}else{
				// Return the value of the attribute
				return findAttribute(current.attributes, attributeName).getValue();
			}
		}else{
			// Return the value of the element (if there is one, otherwise an empty string will be returned)
			return current.getText();
		}
	}
	
	/**
	 * Get the email of the current <author></author> element
	 */
	public String getAuthorEmail()
	{
		return getValue("author/email");
	}
	
	/**
	 * Get the name of the current <author></author> element
	 */
	public String getAuthorName()
	{
		return getValue("author/name");
	}
	
	/**
	 * Get the URI of the current <author></author> element
	 */
	public String getAuthorUri()
	{
		return getValue("author/uri");
	}
	
	/**
	 * Get the label of the first <category> element
	 */
	public String getCategoryLabel()
	{
		return getValue("category@label");
	}
	
	/**
	 * Get the scheme of the first <category> element
	 */
	public String getCategoryScheme()
	{
		return getValue("category@scheme");
	}
	
	/**
	 * Get the term of the first <category> element
	 */
	public String getCategoryTerm()
	{
		return getValue("category@term");
	}
	
	/**
	 * Get the <content></content> element's contents
	 */
	public String getContent()
	{
		return getValue("content");
	}
	
	/**
	 * Get the type of the content
	 */
	public int getContentType()
	{
		// Fall back to the locally set type when the element has no type attribute
		int typeCode = getTypeCode("content@type");
		
		if(typeCode == -1)
		{
			// The typeCode method returned -1, so leave the default type the entry has
			return contentType;
		}else{
			// Return the type code we found
			return typeCode;
		}
	}
	
	/**
	 * Get the email of the first <contributor></contributor> element
	 */
	public String getContributorEmail()
	{
		return getValue("contributor/email");
	}
	
	/**
	 * Get the name of the first <contributor></contributor> element
	 */
	public String getContributorName()
	{
		return getValue("contributor/name");
	}
	
	/**
	 * Get the URI of the first <contributor></contributor> element
	 */
	public String getContributorUri()
	{
		return getValue("contributor/uri");
	}
	
	/**
	 * Get the copyright element's contents
	 */
	public String getCopyright()
	{
		return getValue("copyright");
	}
	
	/**
	 * Get the created element's contents
	 */
	public String getCreated()
	{
		return getValue("created");
	}
	
	/**
	 * Get the id element's contents
	 */
	public String getId()
	{
		return getValue("id");
	}
	
	/**
	 * Get the issued element's contents
	 */
	public String getIssued()
	{
		return getValue("issued");
	}
	
	/**
	 * Get the href attribute of the first <link> element
	 */
	public String getLinkHref()
	{
		return getValue("link@href");
	}
	
	/**
	 * Get the hreflang attribute of the first <link> element
	 */
	public String getLinkHreflang()
	{
		return getValue("link@hreflang");
	}

	/**
	 * Get the length attribute of the first <link> element
	 */
	public String getLinkLength()
	{
		return getValue("link@length");
	}
	
	/**
	 * Get the rel attribute of the first <link> element
	 */
	public String getLinkRel()
	{
		return getValue("link@rel");
	}
	
	/**
	 * Get the title attribute of the first <link> element
	 */
	public String getLinkTitle()
	{
		return getValue("link@title");
	}
	
	/**
	 * Get the type attribute of the first <link> element
	 */
	public String getLinkType()
	{
		return getValue("link@type");
	}

	/**
	 * Get the modified element's contents
	 */
	public String getModified()
	{
		return getValue("modified");
	}
	
	/**
	 * Get the published element's contents
	 */
	public String getPublished()
	{
		return getValue("published");
	}
	
	/**
	 * Get the rights element's contents
	 */
	public String getRights()
	{
		return getValue("rights");
	}
	
	/**
	 * Get the type of the rights
	 */
	public int getRightsType()
	{
		int typeCode = getTypeCode("rights@type");
		
		if(typeCode == -1)
		{
			// The typeCode method returned -1, so leave the default type the entry has
			return rightsType;
		}else{
			// Return the type code we found
			return typeCode;
		}
	}
	
	/**
	 * Get the source element's contents
	 */
	public String getSource()
	{
		return getValue("source");
	}
	
	/**
	 * Get the summary element's contents
	 */
	public String getSummary()
	{
		return getValue("summary");
	}
	
	/**
	 * Get the type of the summary
	 */
	public int getSummaryType()
	{
		int typeCode = getTypeCode("summary@type");
		
		if(typeCode == -1)
		{
			// The typeCode method returned -1, so leave the default type the entry has
			return summaryType;
		}else{
			// Return the type code we found
			return typeCode;
		}
	}
	
	/**
	 * Get the title element's contents
	 */
	public String getTitle()
	{
		return getValue("title");
	}
	
	/**
	 * Get the type of the title
	 */
	public int getTitleType()
	{
		int typeCode = getTypeCode("title@type");
		
		if(typeCode == -1)
		{
			// The typeCode method returned -1, so leave the default type the entry has
			return titleType;
		}else{
			// Return the type code we found
			return typeCode;
		}
	}
	
	/**
	 * Get the updated element's contents
	 */
	public String getUpdated()
	{
		return getValue("updated");
	}
	
	/**
	 * Set the email of the current <author></author> element
	 */
	public void setAuthorEmail(String value)
	{
		setValue("author/email", value);
	}
	
	/**
	 * Set the name of the current <author></author> element
	 */
	public void setAuthorName(String value)
	{
		setValue("author/name", value);
	}
	
	/**
	 * Set the URI of the current <author></author> element
	 */
	public void setAuthorUri(String value)
	{
		setValue("author/uri", value);
	}
	
	/**
	 * Set the label of the first <category> element
	 */
	public void setCategoryLabel(String value)
	{
		setValue("category@label", value);
	}
	
	/**
	 * Set the scheme of the first <category> element
	 */
	public void setCategoryScheme(String value)
	{
		setValue("category@scheme", value);
	}
	
	/**
	 * Set the term of the first <category> element
	 */
	public void setCategoryTerm(String value)
	{
		setValue("category@term", value);
	}
	
	/**
	 * Set the <content></content> element's contents
	 */
	public void setContent(String value)
	{
		// The element must exist before setTypeAttribute runs, because that method does nothing
		// for a missing element. Example: setContentType(1) with no content element only stores
		// the field. A later setContent("x") creates the element and adds type="html".
		setValue("content", value);
		// With an empty value the element is already gone, so clear only repeats the removal and
		// no attribute is written.
		setTypeAttribute("content@type", getContentType(), value.length() == 0);
	}
	
	/**
	 * Set the type of the content
	 */
	public void setContentType(int type)
	{
		// Set the type
		this.contentType = type;
		
		setTypeAttribute("content@type", type, false);
	}
	
	/**
	 * Set the email of the first <contributor></contributor> element
	 */
	public void setContributorEmail(String value)
	{
		setValue("contributor/email", value);
	}
	
	/**
	 * Set the name of the first <contributor></contributor> element
	 */
	public void setContributorName(String value)
	{
		setValue("contributor/name", value);
	}
	
	/**
	 * Set the URI of the first <contributor></contributor> element
	 */
	public void setContributorUri(String value)
	{
		setValue("contributor/uri", value);
	}
	
	/**
	 * Set the copyright element's contents
	 */
	public void setCopyright(String value)
	{
		setValue("copyright", value);
	}
	
	/**
	 * Set the created element's contents
	 */
	public void setCreated(String value)
	{
		setValue("created", value);
	}
	
	/**
	 * Set the id element's contents
	 */
	public void setId(String value)
	{
		setValue("id", value);
	}
	
	/**
	 * Set the issued element's contents
	 */
	public void setIssued(String value)
	{
		setValue("issued", value);
	}
	
	/**
	 * Set the href attribute of the first <link> element
	 */
	public void setLinkHref(String value)
	{
		setValue("link@href", value);
	}
	
	/**
	 * Set the hreflang attribute of the first <link> element
	 */
	public void setLinkHreflang(String value)
	{
		setValue("link@hreflang", value);
	}

	/**
	 * Set the length attribute of the first <link> element
	 */
	public void setLinkLength(String value)
	{
		setValue("link@length", value);
	}
	
	/**
	 * Set the rel attribute of the first <link> element
	 */
	public void setLinkRel(String value)
	{
		setValue("link@rel", value);
	}
	
	/**
	 * Set the title attribute of the first <link> element
	 */
	public void setLinkTitle(String value)
	{
		setValue("link@title", value);
	}
	
	/**
	 * Set the type attribute of the first <link> element
	 */
	public void setLinkType(String value)
	{
		setValue("link@type", value);
	}

	/**
	 * Set the modified element's contents
	 */
	public void setModified(String value)
	{
		setValue("modified", value);
	}
	
	/**
	 * Set the published element's contents
	 */
	public void setPublished(String value)
	{
		setValue("published", value);
	}
	
	/**
	 * Set the rights element's contents
	 */
	public void setRights(String value)
	{
		setValue("rights", value);
		setTypeAttribute("rights@type", getRightsType(), value.length() == 0);
	}
	
	/**
	 * Set the type of the rights
	 */
	public void setRightsType(int type)
	{
		// Set the type
		this.rightsType = type;
		
		setTypeAttribute("rights@type", type, false);
	}
	
	/**
	 * Set the source element's contents
	 */
	public void setSource(String value)
	{
		setValue("source", value);
	}
	
	/**
	 * Set the summary element's contents
	 */
	public void setSummary(String value)
	{
		setValue("summary", value);
		setTypeAttribute("summary@type", getSummaryType(), value.length() == 0);
	}
	
	/**
	 * Set the type of the summary
	 */
	public void setSummaryType(int type)
	{
		// Set the type
		this.summaryType = type;
		
		setTypeAttribute("summary@type", type, false);
	}
	
	/**
	 * Set the title element's contents
	 */
	public void setTitle(String value)
	{
		setValue("title", value);
		setTypeAttribute("title@type", getTitleType(), value.length() == 0);
	}
	
	/**
	 * Set the type of the title
	 */
	public void setTitleType(int type)
	{
		// Set the type
		this.titleType = type;
		
		setTypeAttribute("title@type", type, false);
	}
	
	/**
	 * Set the updated element's contents
	 */
	public void setUpdated(String value)
	{
		setValue("updated", value);
	}
	
	/**
	 * Set (or create) an attribute on the specified path, only used for setting the type="" attribute
	 * @param path Path to set the attribute on
	 * @param type Type to set
	 * @param clear Should the element be removed first
	 */
	private void setTypeAttribute(String path, int type, boolean clear)
	{
		XmlElement current = root;
		String attributeName = "";
		
		// Get attribute name
		attributeName = path.substring(path.indexOf("@")+1);
		
		// Get the element name
		String element = path.substring(0, path.indexOf("@"));
		
		// Remove the element if requested
		if(clear)
		{
			// Remove the element
			root.removeChild(element);
		}
		
		// If the element does not yet exist, stop here
		if(current.getChild(element) == null)
		{
			// There would only be a type attribute, which we don't need to store
			return;
		}
		
		// Get the last element
		current = current.getChild(element);
		
		// If the element does not have the attribute (type), add it
		if(findAttribute(current.attributes, attributeName) == null)
		{
			// Add the new attribute
			current.attributes.add(new XmlAttribute(attributeName, "", "", typeName(type)));
		}else{
			// Change the type attribute
			findAttribute(current.attributes, attributeName).value = typeName(type);
		}
		
		dirty = true;
	}
	
	/**
	 * Set a certain value
	 * @param path Path, use / for elements, and @ for attributes (e.g. title@type)
	 * @param value Value to set
	 */
	public void setValue(String path, String value)
	{
		// If we want to set an empty value, remove the element and escape this method
		if(value.length() == 0)
		{
			removeValue(path);
			return;
		}
		
		String[] elements = StringUtils.split(path, "/");
		XmlElement current = root;
		String name;
		String attributeName = "";
		
		for(int b = 0; b < elements.length; b++)
		{
			name = elements[b];
			
			// Get attribute name
			if(name.indexOf("@") > 0)
			{
				attributeName = name.substring(name.indexOf("@")+1);
				name = name.substring(0, name.indexOf("@"));
			}
			
			// If the element already exists, just continue with it
			if(current.getChild(name) != null)
			{
				// The path goes deeper, so select the next child element of which's contents should be set
				current = current.getChild(name);
			}else{
				// Create an element with the next name in the path
				XmlElement newElement = new XmlElement();
				
				// Name it and set the namespace
				newElement.setName("", name, "http://www.w3.org/2005/Atom/");
				
				// Add the new element to the current
				current.addChild(newElement);
				
				// Select the newly created element for the next iteration
				current = current.getChild(name);
			}
		}
		
		// attributeName keeps the last "@" segment found, so only that segment's attribute is set.
		if(attributeName.length() > 0)
		{
			// If the element does not have the attribute, add it
			if(findAttribute(current.attributes, attributeName) == null)
			{
				// Add the new attribute
				current.attributes.add(new XmlAttribute(attributeName, "", "", value));
			}else{
				// Change the attribute
				findAttribute(current.attributes, attributeName).value = value;
			}
			
			// Mark as dirty
			dirty = true;
		}else{
			// Set the value
			current.setText(value);
			
			// Mark as dirty
			dirty = true;
		}
	}
	
	/**
	 * Remove an element (or attribute) specified by the path, and then the parents that became empty
	 * @param path Path of the element to be removed, use / for subelements, and @ for attribute
	 */
	private void removeValue(String path)
	{
		String[] elements = StringUtils.split(path, "/");
		XmlElement current = root;
		String name;
		String attributeName = "";
		
		for(int b = 0; b < elements.length; b++)
		{
			name = elements[b];
			
			// Get attribute name
			if(name.indexOf("@") > 0)
			{
				attributeName = name.substring(name.indexOf("@")+1);
				name = name.substring(0, name.indexOf("@"));
			}
			
			// If the element does not exist, there is nothing to remove
			if(current.getChild(name) == null)
			{
				return;
			}else{
				// Continue
				current = current.getChild(name);
			}
		}
		
		if(attributeName.length() > 0)
		{
			// If the element does not have the attribute, there is nothing to remove
			if(findAttribute(current.attributes, attributeName) == null)
			{
				return;
			}else{
				// Remove the attribute
				current.attributes.remove(findAttribute(current.attributes, attributeName));
			}
		}
		
		XmlElement parent;
		
		// While the element has no sub elements and no attributes (or only type attributes), remove it from its parent
		for(int b = elements.length-1; b >= 0 && current.getChildCount() == 0
				&& (current.attributes.size() == 0 || hasOnlyTypeAttributes(current.attributes)); b--)
		{
			// Select the parent of this element
			parent = current;
			current = current.getParent();
			
			current.removeElement(parent);
		}
		
		dirty = true;
	}
	
	/**
	 * Returns true if this element only has type attributes
	 */
	private boolean hasOnlyTypeAttributes(Vector attributes)
	{
		// An empty list also counts as only type attributes.
		boolean status = true;
		
		for(int a = 0; a < attributes.size(); a++)
		{
			if(!((XmlAttribute)attributes.get(a)).getName().equals("type"))
			{
				status = false;
			}
		}
		
		return status;
	}
	
	/**
	 * Get the XML code, returns a string if the root contains sub elements
	 */
	public String getXml()
	{
		// An entry with no elements yields "", even when an xml string is cached.
		if(root == null || root.getChildCount() == 0)
		{
			return "";
		}
		
		// Only generate the XML code again if something has changed in the entry
		// Always generate the XML code when there is no XML yet
		if(dirty || xml == null || xml.length() <= 0)
		{
			// Generate the XML from the root
			XmlWriter xml = new XmlWriter();
			writeXml(xml);
			this.xml = xml.getOutput();
		}
		
		// Not dirty anymore
		dirty = false;
		
		return this.xml;
	}
	
	/**
	 * Set the XML code, sets the root from the XML string
	 */
	public void setXml(String xml)
	{
		// Parse the XML string
		XmlParser parser = new XmlParser(this, new Object());
		
		parser.setDefaultNamespace("http://www.w3.org/2005/Atom/");
		
		// Begin parsing
		parser.parse(xml, true, false);
		
		// Update the entry in the parent
		if(position > -1)
		{
			parent.setChildAt(parser.root, position);
		}
		
		root = parser.root;
		// The input is cached verbatim and dirty is cleared, so getXml returns it as given instead
		// of regenerating it.
		this.xml = xml;

		dirty = false;
	}
	
	/**
	 * This function writes the content in 'root' in XML
	 * @param xml The XmlWriter object to be appended to
	 */
	public void writeXml(XmlWriter xml)
	{
		String tab = "";
		
		// Without a parent this is a standalone document: it gets an XML declaration and no
		// indent. Inside a parent, the entry is indented one tab.
		if(parent == null)
		{
			xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		}else{
			tab = "\t";
		}
		
		xml.append("\r\n" + tab + "<entry");
		
		// Add all the custom namespaces to the root element
		for(int n = 0; n < namespaces.size(); n++)
		{
			XmlNamespace namespace = (XmlNamespace)namespaces.get(n);
			xml.append(" xmlns");
			
			// If the name of the namespace isn't xmlns, add the name of the namespace
			if(!namespace.getPrefix().equals("xmlns"))
			{
				xml.append(":");
				xml.append(namespace.getPrefix());
			}
			xml.append("=\"");
			xml.append(namespace.getNamespaceUri());
			xml.append("\"");
		}
		xml.append(">");
		
		// Write the top element, which holds all the elements
		writeElements(root, xml, tab + "\t");
		
		xml.append("\r\n" + tab + "</entry>");
	}
	
	/**
	 * This function writes the elements and all the (sub)child elements
	 */
	private void writeElements(XmlElement element, XmlWriter xml, String tab)
	{
		// For each sub element we need to write, do the same from this element
		for(int s = 0; s < element.getChildCount(); s++)
		{
			XmlElement sub = element.getChildAt(s);
			XmlAttribute a;
			
			// Write a new empty line
			xml.append("\r\n" + tab + "<" + sub.getName());
			
			// Loop through the attributes
			for(int b = 0; b < sub.attributes.size(); b++)
			{
				a = (XmlAttribute)sub.attributes.elementAt(b);
				
				// When the member does not have a namespace, don't add it, otherwise add it.
				// Add the actual attribute to the generated xml
				xml.append(" " + a.getQualifiedName() + "=" + "\"" + escapeXml(a.getValue(), true) + "\"");
			}
			
			// Add a / to indicate that the XML has no subelements
			if(sub.getChildCount() == 0 && sub.getText().length() == 0)
			{
				xml.append("/>");
			}else{
				xml.append(">");
				
				// When an element has both children and text, only the children are written.
				if(sub.getChildCount() > 0)
				{
					// Write the subelements
					writeElements(sub, xml, tab + "\t");
					
					// Add the end of the element (only when there are sub items)
					xml.append("\r\n" + tab + "</" + sub.getName() + ">");
				}else if(sub.getText().length() > 0)
				{
					// Write the contents inside the element (don't indent, so we won't change the element's contents)
					writeContent(sub, xml);
					
					// Close the element without making a new empty line, so we won't change the contents of the element
					xml.append("</" + sub.getName() + ">");
				}
			}
		}
	}
	
	/**
	 * Write the content of an element, escaping it if the type is text or html
	 */
	private void writeContent(XmlElement element, XmlWriter xml)
	{
		// Without a type attribute the text is escaped as plain text.
		if(findAttribute(element.attributes, "type") == null)
		{
			// If the element has no type attribute, just output the escaped text
			xml.append(escapeXml(element.getText(), false));
			return;
		}
		
		int type = typeCode(findAttribute(element.attributes, "type").getValue());
		String content;
		
		switch(type)
		{
			case 0:
			case 1:
				// Text and HTML are escaped
				xml.append(escapeXml(element.getText(), false));
				break;
			case 2:
				content = element.getText();
				// Wraps the content unless "div" occurs before the first ">". Example:
				// "<div>x</div>" has div at 1 and ">" at 4, so it is kept as is. "<p>div</p>" has
				// ">" at 2 before div at 3, so it is wrapped.
				if(content.indexOf("div") < 0 || content.indexOf(">") < content.indexOf("div"))
				{
					content = "<div xmlns=\"http://www.w3.org/1999/xhtml\">" + content + "</div>";
				}
				
				// XHTML shouldn't be escaped, but must be wrapped in a div element
				xml.append(content);
				break;
			default:
				// Write the content as it is
				xml.append(element.getText());
				break;
		}
		
	}
	
	/**
	 * Escape the string
	 */
	private static String escapeXml(final String input, boolean escapeQuote)
	{
		final StringBuffer buffer = new StringBuffer();
		
		for(int i = 0; i < input.length(); i++)
		{
			char c = input.charAt(i);
			switch(c)
			{
				case '<':
					buffer.append("&lt;");
					break;
				case '>':
					buffer.append("&gt;");
					break;
				case '&':
					buffer.append("&amp;");
					break;
				case '"':
					if(escapeQuote)
					{
						buffer.append("&quot;");
					}else{
						buffer.append(c);
					}
					break;
				default:
					buffer.append(c);
					break;
			}
		}
		return buffer.toString();
	}
	
	/**
	 * Convert a type code integer to a string
	 * @param type Type code
	 * @return Type string (e.g. xhtml), empty for an unknown code
	 */
	private String typeName(int type)
	{
		switch(type)
		{
			case 0:
				return "text";
			case 1:
				return "html";
			case 2:
				return "xhtml";
			case 3:
				return "application/xml";
			default:
				return "";
		}
	}
	
	/**
	 * Convert a type string to an integer
	 * @param type Type (e.g. html), anything unknown gives the text type (0)
	 * @return Type code
	 */
	private int typeCode(String type)
	{
		// Matching ignores case. "text", "" and any unknown value all give 0.
		if(type.equalsIgnoreCase("html"))
		{
			return 1;
		}else if(type.equalsIgnoreCase("xhtml"))
		{
			return 2;
		}else if(type.equalsIgnoreCase("application/xml"))
		{
			return 3;
		}
		
		return 0;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
