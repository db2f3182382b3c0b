/*
 * Callback interface an XML parser calls for each parse event: text, comments, element starts and
 * ends, attributes, namespaces and prefix mappings, CDATA, doctype, entities and document end.
 */
package TalriTra;

/**
 * Receives the events of an XML parser.
 */
public interface XmlEventSink 
{
  void onText(String text);

  void onComment(String comment);

  void onStartElement(String name, String qName, String prefix, boolean empty);

  void onEndElement(String name);   

  void onIndexedText(int index, String name);

  void onAttributes(String name, String[] attributes);

  void onCdata(String text);

  void onDoctype(String text);

  void onEntity(String text);

  void onAttribute(String name, String text);

  void onNamespace(String name, String qName, String uri, boolean localScope);

  void onPrefixMapping(String name, String uri);

  void onEndDocument(String name);

}
