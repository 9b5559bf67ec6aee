/*
 * JSONObject whose putString swallows any exception put throws, leaving the key unset.
 */
package com.mibevel.data;

import org.json.JSONObject;

public class UPJSONObject extends JSONObject {

    public void putString(String key, String value)  {
        try {
            put(key, value);
        }
        catch (Exception e)   {

        }
    }


}
