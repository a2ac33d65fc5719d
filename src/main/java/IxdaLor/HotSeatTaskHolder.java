/*
 * A global, mutable static slot holding one RedPacket; it starts as null.
 */
package IxdaLor;

import c.l.a.model.RedPacket;

/** The last parsed hot-seat icon task of the task list. */
public class HotSeatTaskHolder {
    public static RedPacket task;
}
