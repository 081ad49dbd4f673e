package com.lenovo.lenovoabout.helper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Uses reflection to report each public static final constant of a class to a ConstantVisitor as a
 * name and a text value. Constants of type String, int, boolean or Boolean are reported in the
 * order getFields returns them. Fields of any other type are skipped without notice.
 */
public class ConstantReader {
    
    // Passes every public static final String, int or boolean field of the class to the visitor as text.
    public void scan(Class clz, ConstantVisitor visitor) throws IllegalAccessException {
        // getFields returns only public fields, inherited ones included, so the public test below
        // is a second guard.
        Field[] fields = clz.getFields();
        for(Field field : fields) {
            int modifier = field.getModifiers();
            if(!Modifier.isStatic(modifier) || !Modifier.isPublic(modifier) || !Modifier.isFinal(modifier)) {
                continue;
            }
            
            Class<?> type = field.getType();
            if(type.equals(String.class)) {
                // For a static field the argument to get is ignored, so passing the class object
                // works.
                String value = (String) field.get(clz);
                visitor.onField(field.getName(), value);
            } else if(type.equals(Integer.TYPE)) {
                int value = (Integer) field.get(clz);
                visitor.onField(field.getName(), "" + value);
            } else if(type.equals(Boolean.TYPE)) {
                boolean value = (Boolean) field.get(clz);
                visitor.onField(field.getName(), "" + value);
            } else if(type.equals(Boolean.class)) {
                boolean value = (Boolean) field.get(clz);
                visitor.onField(field.getName(), "" + value);
            }
        }
    }
}
