/*
 * A raw ArrayList subclass that adds no behavior of its own.
 */
package app.ui;

import java.util.ArrayList;

public final class ChannelList extends ArrayList {
	public ChannelList() {
		super();
	}
}
