package TalriTra;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits a JSON-path-like expression into tokens: "$", "@", "..", names (from .name or
 * ['name']) and each bracket group such as [2], [last()] or [last()-1].
 */
public class PathExpression
{
    private static final Pattern TOKEN = Pattern.compile("\\.\\.|\\['([^']*)'\\]|\\[[^\\]]*\\]|[^.\\[]+");
    private Vector tokens = new Vector();
    private int next = 0;

    public PathExpression( String expr )
    {
        Matcher m = TOKEN.matcher(expr);
        while (m.find())
        {
            tokens.addElement(m.group(1) != null ? m.group(1) : m.group());
        }
    }

    public boolean hasMoreTokens()
    {
        return next < tokens.size();
    }

    public String nextToken()
    {
        return (String) tokens.elementAt(next++);
    }
}
