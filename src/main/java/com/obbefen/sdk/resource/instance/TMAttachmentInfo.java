package com.obbefen.sdk.resource.instance;

import java.io.Serializable;

/**
 * An uploaded attachment as the server describes it: {"chars", "href", "name", "size"}.
 */
public class TMAttachmentInfo implements Serializable {

    protected String name;

    protected String href;

    protected int size;

    protected int chars;

    public String getName() {
        return name;
    }

    public String getHref() {
        return href;
    }

    public int getSize() {
        return size;
    }

    public int getChars() {
        return chars;
    }
}
