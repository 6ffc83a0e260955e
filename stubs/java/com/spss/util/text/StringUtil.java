// Stand-in for the text helper: formats a pattern with its arguments as MessageFormat does.
package com.spss.util.text;

import java.text.MessageFormat;

public class StringUtil
{
    public static String format(String pattern, Object[] args)
    {
        return MessageFormat.format(pattern, args);
    }
}
