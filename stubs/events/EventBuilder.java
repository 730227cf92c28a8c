// Stand-in for the detector telemetry's event builder.
package events;

import logging.ImageInfo;

public final class EventBuilder {
	public final int type;
	public final boolean flag;
	public ImageInfo imageInfo;

	public EventBuilder(final int type, final boolean flag) {
		this.type = type;
		this.flag = flag;
	}
}
