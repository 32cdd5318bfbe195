package com.galtevan.storage;

/**
 * Kind of value kept in the cache; each kind is written as one type char.
 */
enum DataType {
    OBJECT('O'),
    LIST('L'),
    MAP('M'),
    SET('S');

    private final char typeChar;

    DataType(char typeChar) {
        this.typeChar = typeChar;
    }

    char getTypeChar() {
        return typeChar;
    }
}
