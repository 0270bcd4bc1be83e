package app.range;

import java.io.Serializable;

/**
 * 一个表示长整型范围的类，支持序列化。
 */
public final class LongRange implements Serializable {
    /**
     * 范围的起始值。
     */
    public long start;
    
    /**
     * 范围的结束值。
     */
    public long end;

    /**
     * 使用指定的起始值和结束值构造一个 LongRange 对象。
     *
     * @param start 范围的起始值。
     * @param end   范围的结束值。
     */
    public LongRange(final long start, final long end) {
        // No ordering between start and end is enforced here, so start may exceed end.
        this.start = start;
        this.end = end;
    }
}
