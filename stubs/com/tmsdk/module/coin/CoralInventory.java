// Part of the coral SDK stand-in (no counterpart in the SDK): the coin tasks and download ads the
// stand-in serves. Read once from the app's assets (coral/inventory.json), or from the file named
// by the system property "coral.inventory" when it is set. Task states live in memory.
package com.tmsdk.module.coin;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class CoralInventory {
    public static final String PROPERTY = "coral.inventory";
    private static final String ASSET = "coral/inventory.json";
    private static final String TAG = "CoralStandIn";

    /** One download ad of the inventory. */
    public static final class Ad {
        public final int positionId;
        public final String title;
        public final String desc;
        public final String icon;
        public final String packageName;
        public final String downloadUrl;
        public final boolean gdt;

        Ad(JSONObject o) {
            positionId = o.optInt("positionId");
            title = o.optString("title");
            desc = o.optString("desc");
            icon = o.optString("icon");
            packageName = o.optString("packageName");
            downloadUrl = o.optString("downloadUrl");
            gdt = o.optBoolean("gdt");
        }
    }

    private static final class Task {
        final int type;
        final String orderId;
        final int coinNum;
        int status;

        Task(JSONObject o) {
            type = o.optInt("task_type");
            orderId = o.optString("order_id");
            coinNum = o.optInt("coin_num");
            status = o.optInt("task_status");
        }
    }

    private static List<Task> tasks;
    private static List<Ad> ads;
    private static String loadedFrom;

    private CoralInventory() {
    }

    static synchronized void reset() {
        tasks = null;
        ads = null;
        loadedFrom = null;
    }

    /** Copies of the open tasks of the given type. */
    static synchronized List<CoinTask> openTasks(int type) {
        load();
        List<CoinTask> list = new ArrayList<>();
        for (Task t : tasks) {
            if (t.type == type && t.status == 1) {
                // The caller gets copies, so changing their task_status leaves the inventory
                // alone; only finishTask marks a task done here.
                CoinTask task = new CoinTask();
                task.order_id = t.orderId;
                task.coin_num = t.coinNum;
                task.task_status = t.status;
                list.add(task);
            }
        }
        return list;
    }

    static synchronized void finishTask(String orderId) {
        load();
        for (Task t : tasks) {
            // Every task with this order id is marked done, and an unknown id changes nothing.
            if (t.orderId.equals(orderId)) {
                t.status = 2;
            }
        }
    }

    /** The ads placed at one of the given positions, in inventory order. */
    public static synchronized List<Ad> ads(List<Integer> positionIds) {
        load();
        List<Ad> list = new ArrayList<>();
        for (Ad ad : ads) {
            if (positionIds.contains(ad.positionId)) {
                list.add(ad);
            }
        }
        return list;
    }

    private static void load() {
        String path = System.getProperty(PROPERTY, "");
        // Reloads whenever the property names a different path than the last load, so changing it,
        // or calling reset, drops every state set by finishTask; loadedFrom is set before parsing,
        // so a failed read leaves empty lists and is not retried for the same path.
        if (tasks != null && path.equals(loadedFrom)) {
            return;
        }
        tasks = new ArrayList<>();
        ads = new ArrayList<>();
        loadedFrom = path;
        try {
            JSONObject root = new JSONObject(read(path));
            JSONArray taskArray = root.optJSONArray("tasks");
            for (int i = 0; taskArray != null && i < taskArray.length(); i++) {
                tasks.add(new Task(taskArray.getJSONObject(i)));
            }
            JSONArray adArray = root.optJSONArray("ads");
            for (int i = 0; adArray != null && i < adArray.length(); i++) {
                ads.add(new Ad(adArray.getJSONObject(i)));
            }
            Log.i(TAG, "inventory " + (path.isEmpty() ? "asset " + ASSET : path) + ": "
                    + tasks.size() + " tasks, " + ads.size() + " ads");
        } catch (Exception e) {
            // An unreadable inventory serves no tasks and no ads.
            Log.w(TAG, "inventory not readable: " + e);
        }
    }

    private static String read(String path) throws IOException {
        InputStream in;
        if (!path.isEmpty()) {
            in = new FileInputStream(path);
        } else {
            Context context = TMSDKContext.getApplicationContext();
            if (context == null) {
                throw new IOException("TMSDKContext.init was not called");
            }
            in = context.getAssets().open(ASSET);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
