/*
 * Base for application events: keeps the source object and the creation time in milliseconds since
 * the epoch, taken once in the constructor.
 */
package chances.commons.event;

import java.util.EventObject;

/**
 * 应用事件抽象
 */
public abstract class AppEvent extends EventObject {

	private final long timestamp;

	/**
	 * 构造函数
	 * 
	 * @param source
	 */
	public AppEvent(Object source) {
		super(source);
		timestamp = System.currentTimeMillis();
	}

	/**
	 * 获取事件创建时间
	 * 
	 * @return 时间
	 */
	public long getTimestamp() {
		return timestamp;
	}

}
