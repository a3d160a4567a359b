package chances.commons.event;

/**
 * 应用程序事件出版抽象
 */
public interface AppEventPublisher {

	/**
	 * 发布事件
	 * 
	 * @param event
	 */
	public void publishEvent(AppEvent event);
}
