/*
 * Node in a tree whose children form a doubly linked list, with a first child, a last child and a
 * running childCount. Each node can build its own path from the root, either as an XPath-style
 * string such as "/a/b" or as a JSON path such as "$['a'][0]". findByPath and findByJsonPath
 * resolve a path from a node by taking one token, picking the matching child and recursing into it
 * until no tokens remain. A lookup writes the matched node's position, and selfToken and
 * jsonSegment use that value for unnamed nodes, so an unnamed node's path depends on the last
 * lookup that matched it.
 */
package TalriTra;

import java.util.StringTokenizer;
import java.util.Vector;

public class PathNode extends NodeBase
{
    private PathNode parent;
    private PathNode previous;
    private PathNode next;
    private PathNode firstChild;
    private PathNode lastChild;
    StringBuffer text = new StringBuffer();
    int index;
    int depth;
    /**
     * Holds the constructor's index, kept apart from index.
     */
    int originalIndex;
    /**
     * Increased by insertAfter for each child that is added.
     */
    private int childCount = 0;
    private String name = "";
    /**
     * Written by findByPath and findByJsonPath on the node they match. Stays 0 until then.
     */
    private int position = 0; // Position within parent.
    private int arrayIndex = 0;

    public PathNode()
    {
    }

    public PathNode( PathNode parentNode, int index ) {
        this(parentNode, "", index);
    }
    
    public PathNode( PathNode parentNode, String label, int index ) {
        this.name = label;
        this.parent = parentNode;
        this.index = index;
        this.originalIndex = index;
    }

    public int getArrayIndex()
    {
        return this.arrayIndex;
    }

    public void setArrayIndex( int arrayIndex )
    {
        this.arrayIndex = arrayIndex;
    }

    public String getName()
    {
        return this.name;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    /**
     * A named node is shown by its name. An unnamed node is shown by its position, for example
     * "[3]".
     */
    private String selfToken()
    {
        if(name.length()>0) return name;
        return "[" + position + "]";
    }
    
    public String toPath(boolean isJSON) {
        return isJSON? toJsonPath(): toXPath();
    }
    
    public String toXPath()
    {
        // The method builds the path by recursing to the root first. A root named "a" with a child
        // named "b" gives "/a/b".
        String sum = "";
        if( this.parent != null )
        {
            sum = this.parent.toXPath();
        }
        return sum + "/" + selfToken();
    }

    private String jsonSegment()
    {
        // A node named "json" becomes the root marker "$". A root named "json", its child "x", and
        // an unnamed grandchild at position 2 give "$['x'][2]".
        if(name.length()>0) {
            if(name.equals("json")) return "$";
            return "['"+name+"']";
        }
        return "[" + position + "]";
    }

    public String toJsonPath()
    {
        String sum = "";
        if( this.parent != null )
        {
            sum = this.parent.toJsonPath();
        }
        return sum + jsonSegment();
    }

    // Returns the parent of this node.
    public PathNode getParent()
    {
        return this.parent;
    }

    public Vector copyChildren()
    {
        // Each copy has no parent and no sibling links, and takes only the name, index and text.
        // Its position and arrayIndex stay 0.
        Vector v = new Vector(this.childCount);
        PathNode n = this.firstChild;

        while (n != null)
        {
            PathNode copy = new PathNode( null, n.name, n.index );
            copy.setText(n.getText());

            v.add(copy);
            n = n.next;
        }
        return v;
    }

    /**
     * Takes one token per level and recurses into the match, so the tokenizer must hold at least
     * one token. isFirstToken marks the token that names this node itself.
     */
    public PathNode findByPath( StringTokenizer tokens, boolean isFirstToken, boolean isOneBased)
    {
        PathNode current_node = null;
        String name_token = tokens.nextToken();
        
        if (name_token.equals("."))
        {
            current_node = this;
        }
        else if (name_token.equals(".."))
        {
            // At the root the parent is null, which ends the lookup with null.
            current_node = this.parent;
        }
        else
        {
            int open_bracket_position = 0;
            int index_token = 0;
            String location_token = "";
            
            // A token such as "Part[5]" splits into the name "Part" and the location "5". A '['
            // must be followed by ']', or substring throws StringIndexOutOfBoundsException.
            if ((open_bracket_position = name_token.indexOf('[')) > -1 )
            {
                location_token = name_token.substring(open_bracket_position + 1,
                    name_token.indexOf(']', open_bracket_position)).trim();
                name_token = name_token.substring(0, open_bracket_position).trim();
            }
            // A location only applies when this node has children. Otherwise the lookup falls
            // through to the plain name search, which finds nothing.
            if ((location_token.length() > 0) && (this.firstChild != null))
            {
                if (!isNumeric(location_token))
                {
                    // Any location that is neither all digits nor "last()..." fails. For example,
                    // "-1" fails because it contains a non-digit.
                    if (!location_token.startsWith("last()"))
                    {
                        return null;
                    }
                    else
                    {
                        int offset = 0; 
                        int minus_index = 0;
                        
                        if((minus_index = location_token.indexOf('-')) > -1)
                        {
                            String num = location_token.substring(minus_index+1).trim();
                            if(!isNumeric(num)) {
                                return null;
                            }
                            // "last()-" with nothing after the minus gives an empty string, which
                            // counts as numeric and parses as 0.
                            offset = parseIndex(num);
                            
                        }
                        current_node = this.lastChild;
                        // This is computed once, before the walk, from the count of all children,
                        // including those with other names. With 5 children, "last()-1" gives
                        // position 4.
                        index_token = current_node.parent.childCount - offset;
                        
                        // The walk goes backward from the last child and skips offset children
                        // whose names match. "last()" therefore stops at the last matching child.
                        while (current_node != null)
                        {
                            if (current_node.matchesName(name_token))
                            {
                                if(offset==0) {
                                    break;
                                }
                                else {
                                    offset--;
                                }
                            }
                            current_node = current_node.previous;
                        }
                        if (current_node != null)
                        {
                            current_node.position = index_token;
                        }
                    }
                }
                else
                {
                    index_token = parseIndex( location_token );
                    // A zero-based index (isOneBased false) is made one-based before the range
                    // check.
                    if( !isOneBased)
                    {
                        index_token += 1;
                    }
                    
                    // The range check counts all children and not only the ones with matching
                    // names. With isOneBased false and 3 children, "[2]" becomes 3 and passes, but
                    // "[3]" becomes 4 and fails.
                    if ((index_token < 1) || (index_token > childCount))
                    {
                        return null;
                    }
                    else if (!isFirstToken)
                    {
                        current_node = this.firstChild;
                        
                        // The counter drops on each matching name and stops at the index_token-th
                        // match. If there are fewer matches, current_node ends up null.
                        while (current_node != null)
                        {
                            if (current_node.matchesName(name_token))
                            {
                                index_token--;
                            }
                            if (index_token == 0)
                            {
                                break;
                            }
                            current_node = current_node.next;
                        }
                        if (current_node != null)
                        {
                            // The node stores the raw index from the token, not the adjusted one,
                            // so the position keeps the caller's numbering.
                            current_node.position = parseIndex(location_token);
                        }
                    }
                    else // isFirstToken == true
                    {
                        if (index_token != 1)
                        {
                            return null;
                        }
                    }
                }
            }
            else if (!isFirstToken) // location token absent
            {
                // Without a location, the first child whose name matches is chosen.
                current_node = this.firstChild;
                while (current_node != null)
                {
                    if (current_node.matchesName(name_token))
                    {
                        break;
                    }
                    current_node = current_node.next;
                }
            }
        }
        if (isFirstToken) // for XPath == "/Package[2]/Part[5]"
        {
            // On the first token this node matches itself by name, and that replaces any child
            // found above.
            if (this.matchesName(name_token))
            {
                current_node = this;
            }
        }
        
        if (tokens.hasMoreTokens() && (current_node != null))
        {
            // Tokens after the first are always resolved as children, with isFirstToken false.
            return current_node.findByPath(tokens, false, isOneBased);
        }
        
        return current_node;
    }

    /**
     * Same walk as findByPath, but indices are zero-based. "@" and "$" both mean this node, and
     * ".." always fails.
     */
    public PathNode findByJsonPath( PathExpression jsonExp )
    {
        PathNode current = null;
        String name_token = jsonExp.nextToken();

        if( name_token.equals("@")
                || name_token.equals( "$" ) )
        {
            current = this;
        }
        else if( name_token.equals("..") )
        {
            return null; // don't support
        }
        else
        {
            int open_b_p = 0;
            int index_token = 0;
            String location_token = "";
            
            if( ( open_b_p = name_token.indexOf( "[" ) ) > -1 )
            {
                location_token = name_token.substring( open_b_p + 1, name_token.indexOf( "]", open_b_p ) ).trim( );
                name_token = name_token.substring(0, open_b_p).trim();
            }
            if(location_token.length() > 0 && this.firstChild != null) {

                if( isNumeric( location_token ) )
                {
                    index_token = parseIndex( location_token );
                    // Valid indices run from 0 to childCount - 1, counting all children. "[0]"
                    // picks the first matching child.
                    if(index_token < 0 || index_token >= this.childCount) {
                        return null;
                    }

                    current = this.firstChild;
                    while(current != null) {
                        if (current.matchesName(name_token)) {
                            index_token--;
                        }
                        // The loop stops once the counter goes below zero, so "[1]" stops at the
                        // second matching child.
                        if(index_token < 0) {
                            break;
                        }
                        current = current.next;
                    }
                    if (current != null) {
                        current.position = parseIndex( location_token );
                    }
                }
                else if( location_token.startsWith( "last()" ))
                {
                    int offset = 0;
                    int minus_index;
                    if( ( minus_index = location_token.indexOf( "-" ) ) > -1 )
                    {
                        String num = location_token.substring(minus_index + 1).trim();
                        if(!isNumeric(num)) {
                            return null; // don't support
                        }
                        offset = parseIndex( num );
                    }
                    current = this.lastChild;
                    // Works the same as "last()-k" in findByPath, but the position is zero-based.
                    int position = current.parent.childCount - offset - 1;

                    while(current != null) {

                        if( current.matchesName( name_token ) )
                        {
                            if(offset == 0) {
                                break;
                            }
                            offset--;
                        }
                        current = current.previous;
                    }
                    if (current != null) {
                        current.position = position;
                    }
                } else {
                    return null; // don't support
                }
            }
            else // location token absent
            {
                // Without a location, or when there are no children, this picks the first child
                // with a matching name. An empty name matches the first child.
                current = this.firstChild;

                while ( current != null && !current.matchesName(name_token) )
                {
                    current = current.next;
                }

            }
        }

        if (jsonExp.hasMoreTokens() && current != null) {
            // The lookup recurses until the expression runs out of tokens or no node matches.
            return current.findByJsonPath(jsonExp);
        }
        return current;
    }


    // Matches this node's name; an empty token or "*" matches any node.
    public boolean matchesName( String name_token )
    {
        if( name_token.length( ) == 0 || name_token.equals( "*" ) )
        {
            return true;
        }
        // The comparison ignores case, so "PART" matches a node named "Part".
        return this.name.equalsIgnoreCase( name_token );
    }

    private static boolean isNumeric( String s )
    {
        // An empty string passes, because the loop never runs.
        for(int i=0;i<s.length();i++) {
            if(!Character.isDigit(s.charAt(i))) return false;
        }
        return true;
    }

    private static int parseIndex( String s )
    {
        int x = 0;
        for(int i=0;i<s.length();i++) {
            // Reads plain decimal digits with no sign, so "12" gives 1 * 10 + 2 = 12. Very long
            // digit strings wrap around the int range.
            x = x*10 + (s.charAt(i) - '0');
        }
        return x;
    }

    public void addChild( PathNode node )
    {
        // The parent is set first, and then the node is linked after the current last child.
        node.parent = this;
        this.insertAfter( this.lastChild, node );
    }

    private void insertAfter( PathNode previousNode, PathNode newNode )
    {
        this.childCount++;
        // On an empty list, prependChild sets both ends. Through addChild this is the only case
        // that reaches prependChild.
        if( this.firstChild == null || this.lastChild == null || previousNode == null )
        {
            this.prependChild( newNode );
        }
        else
        {
            // The new node is spliced in after previousNode. It becomes lastChild when
            // previousNode had no successor.
            PathNode node = previousNode.next;

            previousNode.next = newNode;
            newNode.previous = previousNode;
            newNode.next = node;
            if( node == null )
            {
                this.lastChild = newNode;
            }
        }
    }

    private void prependChild( PathNode newNode )
    {
        if( this.firstChild == null )
        {
            this.lastChild = newNode;
            this.firstChild = newNode;
            newNode.next = null;
            newNode.previous = null;
        }
        else
        {
            newNode.next = this.firstChild;
            this.firstChild.previous = newNode;
            this.firstChild = newNode;
        }
    }

    public String getText()
    {
        return this.text.toString();
    }

    public void setText( String text )
    {
        // The same StringBuffer is emptied and refilled, so the object itself is never replaced.
        this.text.setLength( 0 );
        this.text.append( text );
    }

    public Object clone() throws CloneNotSupportedException
    {
        // The copy keeps the links to parent, siblings and children, but gets its own text.
        PathNode copy = (PathNode) super.clone();
        // A new StringBuffer is made from the same contents, so setText on the copy leaves the
        // original's text unchanged.
        copy.text = new StringBuffer(this.text);
        return copy;
    }
}
