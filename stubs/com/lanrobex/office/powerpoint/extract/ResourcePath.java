// Stands in for com.lanrobex.office.powerpoint.extract.ResourcePath of the office viewer SDK (outside SDK, not available): the path of a part inside a package (leading "/"), a name resolved against the folder of the part
// that names it (".." and "." steps removed).
package com.lanrobex.office.powerpoint.extract;

import java.util.ArrayDeque;
import java.util.Deque;

public class ResourcePath {

    private final String absolutePath;

    public ResourcePath(String dir, String name) {
        Deque<String> parts = new ArrayDeque<>();
        String folder = dir.endsWith("/") ? dir : dir.substring(0, dir.lastIndexOf('/') + 1);
        String joined = name.startsWith("/") ? name : folder + "/" + name;
        for (String part : joined.split("/")) {
            if (part.isEmpty() || part.equals(".")) {
                continue;
            }
            if (part.equals("..")) {
                parts.pollLast();
            } else {
                parts.addLast(part);
            }
        }
        absolutePath = "/" + String.join("/", parts);
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public String getFileName() {
        return absolutePath.substring(absolutePath.lastIndexOf('/') + 1);
    }
}
