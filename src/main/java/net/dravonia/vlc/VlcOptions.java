/*
 * Returns a new mutable list holding the single option "-vvv", to which callers can add more.
 */
package net.dravonia.vlc;

import java.util.ArrayList;

public class VlcOptions {

    public ArrayList<String> getDefaultOptions() {
        ArrayList<String> options = new ArrayList<>();
        options.add("-vvv");
        return options;
    }
}
