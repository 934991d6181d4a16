package event.cache;

/*
 * 类CacheEntry.java 的实现描述：事件缓存实体
 */
public class CacheEntry {

	/**
	 * 事件键
	 */
	public String key;
	/**
	 * 事件标识
	 */
	public String openId;
	/**
	 * 缓存事件
	 */
	public String value;
	/**
	 * 缓存事件发生次数
	 */
	public int count;
	/**
	 * 缓存事件优先级
	 */
	public int level;
	/**
	 * 保留字段
	 */
	public int reserved;
	/**
	 * 时间戳（毫秒）
	 */
	public long timestamp;

}
