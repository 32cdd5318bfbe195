/*
 * Holds empty nested classes, one per resource kind such as string, id, drawable and color; none
 * declares any field.
 */
package com.galtevan.base;

/**
 * don't edit this file
 */

public final class R2 {
    public static final class string {
    }

    public static final class integer {
    }

    public static final class id {
    }

    public static final class drawable {
    }

    public static final class dimen {
    }

    public static final class color {
    }

    public static final class bool {
    }

    public static final class attr {
    }
}
