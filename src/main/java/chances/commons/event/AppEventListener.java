package chances.commons.event;

import java.util.EventListener;

/**
 * 应用程序事件监听器抽象
 */
public interface AppEventListener extends EventListener {

	/**
	 * 处理事件
	 * 
	 * @param event
	 */
	public abstract void onAppEvent(AppEvent event);

	/**
	 * isSupport方法(收信人) 用于监听者判定是否支持指定事件
	 * 
	 * @param event
	 * @return boolean 当监听者是指定事件的收信人时，返回true
	 */
	public abstract boolean isSupport(AppEvent event);

}
