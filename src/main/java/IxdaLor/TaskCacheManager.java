/*
 * A singleton that keeps the last saved task list keyed by type. Both methods synchronize on the
 * instance, so a check never sees a half-replaced map.
 */
package IxdaLor;

import c.l.a.model.RedPacket;

import java.util.ArrayList;
import java.util.HashMap;

/** The activity tasks of the last task list, by type: a task is enabled while it is not extracted. */
public class TaskCacheManager {
    private static final TaskCacheManager instance = new TaskCacheManager();
    private final HashMap<String, RedPacket> tasks = new HashMap<>();

    public static TaskCacheManager getInstance() {
        return instance;
    }

    public synchronized void save(ArrayList<RedPacket> list) {
        // The map is cleared first, so a type missing from the new list stops being enabled. Among
        // duplicate types the last in the list wins.
        tasks.clear();
        for (RedPacket packet : list) {
            tasks.put(packet.getType(), packet);
        }
    }

    public synchronized boolean isTaskEnabled(String type) {
        RedPacket packet = tasks.get(type);
        // An unknown type counts as not enabled.
        return packet != null && !"extracted".equals(packet.getStatus());
    }
}
