package com.lenovo.lenovoabout.helper;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Joins list items with a separator and splits text by a regex. join skips null items but still
 * writes their separators, and a null separator counts as none; for example, [a, null, b] with ","
 * gives "a,,b". A one-item list returns that item as is, even when it is null.
 */
public class StringUtils {
    
    public String join(List list, String separator) {
        Iterator iterator = list.iterator();
        if (!iterator.hasNext())
            return "";
        
        String item = (String) iterator.next();
        if (!iterator.hasNext()) {
            return item;
        }
        
        StringBuffer joinedString = new StringBuffer(256);
        if (item != null)
            joinedString.append(item);
        
        while (iterator.hasNext()) {
            if (separator != null)
                joinedString.append(separator);
            
            item = (String) iterator.next();
            if (item != null)
                joinedString.append(item);
        }
        return joinedString.toString();
    }
    
    public List split(String text, String separatorRegex) {
        return Arrays.asList(text.split(separatorRegex));
    }
}
