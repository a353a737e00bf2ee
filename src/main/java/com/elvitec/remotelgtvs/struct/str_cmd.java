/*
 * Immutable pair of a `Command` and a flag telling whether it came from a widget.
 */
package com.elvitec.remotelgtvs.struct;

public class str_cmd {

    private final Command cmd;
    private final boolean widget;

    public str_cmd(Command cmd, boolean widget) {
        this.cmd = cmd;
        this.widget = widget;
    }

    public Command getCmd() {
        return cmd;
    }

    public boolean isWidget() {
        return widget;
    }
}
