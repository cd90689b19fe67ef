/*
 * Plain holder with a no-argument constructor and setters, so a JSON mapper can fill the name and
 * link.
 */
package com.torretra.gutka.santhya;

/**
 * One santhya audio: its name and the link to stream it from.
 */
public class SanthyaObject {
    String name;
    String link;

    public SanthyaObject() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
