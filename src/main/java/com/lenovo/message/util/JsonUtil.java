/*
 * Converts between objects and JSON text by reflection over declared fields. toJson flattens an
 * object and its direct superclass into one JSONObject. fromJson always fills a base Response and
 * an optional QueryMessageResult, then returns whichever wrapper responseClass asks for. Message
 * items are built by parseObject, which recurses into nested objects and hands the "file" object
 * to parseAttachmentList and parseList. Errors inside the parsers are printed, and the affected
 * field is skipped or left unset rather than the error being rethrown.
 */
package com.lenovo.message.util;

import com.lenovo.a.a.message.AttachmentType;
import com.lenovo.a.a.message.MessageBundle;
import com.lenovo.a.a.message.Message;
import com.lenovo.a.a.message.QueryMessageResult;
import com.lenovo.a.a.request.QueryResponse;
import com.lenovo.a.a.request.Response;
import com.lenovo.a.a.request.SendResponse;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON解析工具类
 * 
 * 
 */
public class JsonUtil {

    /**
     * 生成Json字符串
     * @param o 需要格式化的对象
     * @return json字符串
     */
    public static String toJson(Object o)
    {
    	String rJson;
    	JSONObject jObject = null;
    	if(o != null)
    	{
	    	// Only fields declared by the class itself and by its direct superclass are read;
	    	// classes further up are not included.
	    	Class<? extends Object> t =o.getClass();
	    	
	    	Field[] fields = null;
            Field[] fields2;
	    	if( t.getSuperclass()!=null)
	    	{
	    		fields =t.getSuperclass().getDeclaredFields();
	    	}
	    	fields2 = t.getDeclaredFields();
		    
	    	
	    	jObject = new JSONObject();
	    	int k =fields2.length;
		    for(int i=0;i<k;i++)
		    {
		    	try {
		    		
		    		fields2[i].setAccessible(true);
					Object value = fields2[i].get(o);
					// Null fields produce no key, so absent and null fields look the same in the
					// output.
					if(value ==null)
					{
						continue;
					}
					// Subclass values are put as is, arrays included, unlike superclass arrays
					// below.
					jObject.put(fields2[i].getName(), value );
					
				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();
				} catch (IllegalAccessException e1) {
					e1.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}  
		    }
            int e =fields.length;
		    for(int i=0;i<e;i++)
		    {
		    	try {
		    		
		    		fields[i].setAccessible(true);
					Object value = fields[i].get(o);
					if(value ==null)
					{
						continue;
					}
					// Superclass array fields are copied element by element into a JSONArray; a
					// superclass field that shares a subclass field's name overwrites that key,
					// since it is put later.
					if(!fields[i].getType().isArray()){   
						jObject.put(fields[i].getName(), value );
		                }else{
		                	JSONArray jsons2 = new JSONArray();
		                    int arraylength = Array.getLength(value);
		                    
		                    for(int j =0;j<arraylength; ++j)
		                	{
		                		jsons2.put(Array.get(value, j));
			                }
		                    jObject.put(fields[i].getName(), jsons2);
		                    }	
				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();
				} catch (IllegalAccessException e1) {
					e1.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}  
		    }
		    rJson = jObject.toString();
	    }
		else
			return null;
		return rJson;
    }
    
    /**
     * 根据响应类型解析Json字符串
     * @param json 要解析的Json字符串
     * @param responseClass 响应Class类型
     * @return 解析成态值
     */
    public static  Object fromJson(String json, Class<?> responseClass)
    {
    	// Parsing always targets a base Response and a QueryMessageResult whatever responseClass
    	// is; the class only picks the wrapper at the end.
    	Response response = new Response();
    	QueryMessageResult queryMessageResult= new QueryMessageResult();
    	try {
			JSONObject jsonObject = new JSONObject(json);
			Field []fieldArray =response.getClass().getDeclaredFields();
            for (Field field : fieldArray) {


               	// Missing or JSON-null keys leave the field at its default. Present values are set
               	// raw, so a JSON type that does not fit the field type throws
               	// IllegalArgumentException and ends all further parsing in the catch below.
               	if(!jsonObject.isNull(field.getName())){
                    field.setAccessible(true);

                        field.set(response, jsonObject.opt(field.getName()));
                }
            }

            if(!jsonObject.isNull("queryMessageResult")){ 
            JSONObject msgArray=jsonObject.getJSONObject("queryMessageResult");
            Field []fieldArray2 =queryMessageResult.getClass().getDeclaredFields();
            JSONArray bakArray = new JSONArray();
            JSONObject backObj ;
            for (Field field : fieldArray2) {
            	field.setAccessible(true);	  
               if((field.getName().equals("messages"))&&(!msgArray.isNull("messages")))
               {

				// Each element of messages becomes a Message through parseObject.
				bakArray = msgArray.getJSONArray("messages");
				Message [] messages = new Message[bakArray.length()];
                
            	for (int i=0;i<messages.length;i++)
            	{
					backObj=bakArray.getJSONObject(i);	
					messages[i]= new Message(); 	
					@SuppressWarnings("unchecked")
					Message message = (Message) parseObject(backObj, Message.class);
					messages[i] = message;
            	}	
	            	queryMessageResult.setMessages(messages);
	            }

               else if(!field.getName().equals("messages")&&(msgArray.opt(field.getName())!=null))
               {
            	   try {
                 		
                 		// Other result fields are copied raw when their key exists; an access
                 		// failure is logged and the loop moves on to the next field.
                 		field.set(queryMessageResult,msgArray.get(field.getName())); 		
                 	} catch (IllegalAccessException e1) {
                 		Logger.warn("JsonUtil", "fromJson" + e1.getMessage());
                 	} 
               }     
            }
            }
           
            

		} catch (JSONException e1) {
			// A parse error keeps whatever was filled so far and still falls through to build the
			// result.
			e1.printStackTrace();
		}catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		}
        
		Object resObject = null;
    	
    	// QueryResponse gets the code, the success flag and the query result; SendResponse gets
    	// only the code and the flag; Response returns the parsed object itself; any other class
    	// gives null.
    	if(responseClass==QueryResponse.class)
    	{
    		QueryResponse iResponse=new QueryResponse();
        	iResponse.setCode(response.getCode());
        	iResponse.setSuccess(response.isSuccess());
        	iResponse.setResult(queryMessageResult);  
        	resObject=iResponse;
    	}
    	else if(responseClass==SendResponse.class)
    	{
    		SendResponse iResponse=new SendResponse();
    		iResponse.setCode(response.getCode());
    		iResponse.setSuccess(response.isSuccess());
    		resObject=iResponse;
    	}
    	else if(responseClass==Response.class)
    	{
    		resObject=response;
    	}
    	
		return resObject; 
    }

    
    private static boolean isNullJson(Object json) {
        // A JSONObject argument is compared with JSONObject.NULL; any other value counts as null
        // only when it is null.
        return (json instanceof JSONObject) ? JSONObject.NULL.equals(json) : json == null;
    }

 

    /**
     * Instantiates cls through its no-arg constructor and fills each declared field from the key
     * of the same name.
     */
    private static Object parseObject(JSONObject jsonObject,Class cls)
    {
		if(isNullJson(jsonObject)||cls == null)
			return null;
		
		Object response=null;
		try {
			response = cls.newInstance();
		} catch (InstantiationException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		}
		  Field []fieldArray2 =response.getClass().getDeclaredFields(); 
		  MessageBundle fbundle;
		  JSONObject fileObject;
		  for (Field field : fieldArray2) {
          	field.setAccessible(true);	 
          	
          	// A "file" object is parsed into a MessageBundle of lists instead of by recursion.
          	if(field.getName().equals("file")&&(jsonObject.optJSONObject(field.getName().toString())!=null))
            {
          		//附件是单独的jsonobject加上一个字段
          		fileObject= jsonObject.optJSONObject("file");
				try {
					fbundle = new MessageBundle();
					field.set(response,parseAttachmentList(fileObject));
					
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
            }
          	       	
          	else if((!field.getName().equals("extra"))&&(jsonObject.optJSONObject(field.getName())!=null))
        	{
    			try {
    				
					// Any other field whose value is a nested object, except "extra", is built
					// recursively with the field's declared type.
					field.set(response,parseObject(jsonObject.optJSONObject(field.getName()),field.getType()));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
        		
        	}

          	else{
          			if((!jsonObject.isNull(field.getName()))){
                    
                     	try {
                     		// "extra" is stored in string form, so a nested object under it stays
                     		// as JSON text; other plain values are set raw.
                     		if(field.getName().equals("extra"))
                     		{
                     			field.set(response,jsonObject.get(field.getName()).toString());
                     		}
							else field.set(response,jsonObject.get(field.getName()));
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
         			}
          		}	   
          }
		return response;
		}

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private static MessageBundle parseAttachmentList(JSONObject jsonObject) {
        if(isNullJson(jsonObject))
        	return null;
        MessageBundle attachmentList = new MessageBundle();
        
        // Each MessageBundle field must be a parameterized type; its first type argument decides
        // how elements are converted.
        for (Field field : MessageBundle.class.getDeclaredFields()) {
           field.setAccessible(true);
           try {
				// The value is read as a string and re-parsed as an array; a missing key throws
				// JSONException, which is printed and leaves that field unset.
				field.set(attachmentList, parseList(new JSONArray(jsonObject.getString(field.getName().toString())), ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0]));
			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
        }
            
        return attachmentList;
    }
    
    @SuppressWarnings({ "rawtypes", "unchecked" })
	private static List parseList(JSONArray listJson,Type type) {
    	// Null or empty input yields null, not an empty list.
    	if(listJson == null||listJson.length()<1) 
        	return null;
        List list = null;
        int length = listJson.length();

        Object obj;
        list = new ArrayList();
        for (int i = 0; i < length; i++) {
            try {
            	obj= listJson.get(i);
            	// For AttachmentType, each element's text becomes a constant through valueOf; an
            	// unknown name throws IllegalArgumentException, which escapes the loop and is
            	// caught in parseAttachmentList, leaving that field unset.
            	if(type.equals(AttachmentType.class))
            	{

            		list.add(AttachmentType.valueOf(obj.toString()));
            	}
            	else
            	list.add(obj);
            	
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list; 
    }
}
