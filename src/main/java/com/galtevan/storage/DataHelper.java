/*
 * Builds a static map from the type character of the OBJECT, LIST, MAP and SET data types to the
 * type itself. The map is filled once when the class loads, and a repeated character would
 * overwrite the earlier entry.
 */
package com.galtevan.storage;

import java.util.HashMap;
import java.util.Map;

final class DataHelper {

    private static final Map<Character, DataType> typeByChar = new HashMap<Character, DataType>();

    static {
        typeByChar.put(DataType.OBJECT.getTypeChar(), DataType.OBJECT);
        typeByChar.put(DataType.LIST.getTypeChar(), DataType.LIST);
        typeByChar.put(DataType.MAP.getTypeChar(), DataType.MAP);
        typeByChar.put(DataType.SET.getTypeChar(), DataType.SET);
    }

    private DataHelper() {
    }

}
