/*
 * Priority of a recorded event, each carrying a numeric level from 1 (low) to 3 (high).
 */
package event.cache;

/*
 * 类EventLevel.java 的实现描述：事件优先级
 */
public enum  EventLevel {

    /**
     * 高优先级
     */
    ALYEventLevel_High_Prority(3),
    /**
     * 中优先级
     */
    ALYEventLevel_Mid_Prority(2),
    /**
     * 低优先级
     */
    ALYEventLevel_Low_Prority(1);

    private int level;
    private EventLevel(int level){
        this.level = level;
    }
}
