/*
 * Flutter plugin that exposes the TTS API over platform channels and runs one TtsEngine per
 * numbered session. onAttachedToEngine registers the API and an event-channel handler whose listen
 * and cancel set and clear eventSink. initialize creates an engine whose events are posted to the
 * main thread and sent to that sink as AliyunTTSEvent objects. Calls naming an unknown session id
 * are ignored, and detaching releases every engine and clears the session map.
 */
package aliyun.tts;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;

@SourceDebugExtension({"SMAP\nAliyunNlsSdkPlugin.kt\nKotlin\n*S Kotlin\n*F\n+ 1 AliyunNlsSdkPlugin.kt\ncom/exampledev/aliyun_nls_sdk/AliyunNlsSdkPlugin\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,74:1\n1863#2,2:75\n*S KotlinDebug\n*F\n+ 1 AliyunNlsSdkPlugin.kt\ncom/exampledev/aliyun_nls_sdk/AliyunNlsSdkPlugin\n*L\n33#1:75,2\n*E\n"})
public final class TtsPlugin
implements FlutterPlugin,
AliyunTTSApi {
    @Nullable
    public FlutterPlugin.FlutterPluginBinding binding;
    // Maps session id to engine in insertion order; ids are added by initialize and removed by
    // dispose.
    @NotNull
    public final Map<Long, TtsEngine> sessions = new LinkedHashMap<>();
    @NotNull
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Set by the event channel's onListen and cleared by onCancel; events delivered while it is
    // null are dropped.
    @Nullable
    public EventSinkWrapper<AliyunTTSEvent> eventSink;

    public static final void setEventSink(TtsPlugin plugin, EventSinkWrapper sink) {
        plugin.eventSink = sink;
    }

    // Engine callbacks may arrive on SDK threads; events are delivered on the main thread.
    public static final Unit postEvent(TtsPlugin plugin, String taskId, AliyunTTSEventCode code) {
        Intrinsics.checkNotNullParameter(taskId, "taskId");
        Intrinsics.checkNotNullParameter(code, "code");
        // The lambda reads eventSink when it runs on the main thread, not when the event was
        // raised.
        plugin.mainHandler.post(() -> TtsPlugin.deliverEvent(plugin, taskId, code));
        // Returns Unit so it fits the engine's Function2 callback.
        return Unit.INSTANCE;
    }

    public static final void deliverEvent(TtsPlugin plugin, String taskId, AliyunTTSEventCode code) {
        EventSinkWrapper<AliyunTTSEvent> sink = plugin.eventSink;
        if (sink != null) {
            sink.success(new AliyunTTSEvent(taskId, code));
        }
    }

    @Override
    public void setSpeed(long sessionId, double speed) {
        TtsEngine ttsEngine = this.sessions.get(sessionId);
        if (ttsEngine != null) {
            ttsEngine.setSpeed(speed);
        }
    }

    @Override
    public void play(long sessionId, @NotNull String text, @NotNull String taskId) {
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(taskId, "taskId");
        TtsEngine ttsEngine = this.sessions.get(sessionId);
        if (ttsEngine != null) {
            ttsEngine.speak(text, taskId);
        }
    }

    @Override
    public long initialize(@NotNull String appKey, @NotNull String token) throws JSONException {
        Intrinsics.checkNotNullParameter(appKey, "appKey");
        Intrinsics.checkNotNullParameter(token, "token");
        // The application context comes from the binding set in onAttachedToEngine; before attach
        // or after detach this throws IllegalStateException.
        FlutterPlugin.FlutterPluginBinding flutterPluginBinding = this.binding;
        if (flutterPluginBinding == null) {
            throw new IllegalStateException("Flutter plugin binding not available");
        }
        Context context = flutterPluginBinding.getApplicationContext();
        if (context == null) {
            throw new IllegalStateException("Flutter plugin binding not available");
        }
        // The engine is built before an id is chosen, so a JSONException from its constructor adds
        // no session. A session is stored even when SDK initialization failed, and its calls then
        // do nothing.
        TtsEngine engine = new TtsEngine(context, appKey, token, (taskId, code) -> postEvent(this, taskId, code));
        // New session ids continue after the highest id in use.
        Long highestId = CollectionsKt.maxOrNull(this.sessions.keySet());
        // With no sessions the first id is 1; if highestId is 3 the new id is 4.
        long id = (highestId != null ? highestId : 0L) + 1L;
        // Ids follow the current maximum, so disposing the highest session frees its id for reuse:
        // with 1 and 2 open, disposing 2 makes the next id 2.
        this.sessions.put(id, engine);
        return id;
    }

    @Override
    public void stop(long sessionId, @Nullable String taskId) {
        TtsEngine ttsEngine = this.sessions.get(sessionId);
        if (ttsEngine != null) {
            ttsEngine.stop(taskId);
        }
    }

    @Override
    public void dispose(long sessionId) {
        // Releases the engine if present, then removes the id; an unknown id does nothing.
        TtsEngine ttsEngine = this.sessions.get(sessionId);
        if (ttsEngine != null) {
            ttsEngine.release();
        }
        this.sessions.remove(Long.valueOf(sessionId));
    }

    @Override
    public void onAttachedToEngine(@NotNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        Intrinsics.checkNotNullParameter(flutterPluginBinding, "flutterPluginBinding");
        this.binding = flutterPluginBinding;
        BinaryMessenger binaryMessenger = flutterPluginBinding.getBinaryMessenger();
        Intrinsics.checkNotNullExpressionValue(binaryMessenger, "getBinaryMessenger(...)");
        // Registers this object with AliyunTTSApi's setUp on the plugin's messenger.
        AliyunTTSApi.Companion.setUp(binaryMessenger, this);
        TtsEventStreamHandler streamHandler = new TtsEventStreamHandler() {
            @Override
            public void onListen(Object arguments, EventSinkWrapper<AliyunTTSEvent> sink) {
                Intrinsics.checkNotNullParameter(sink, "sink");
                TtsPlugin.setEventSink(TtsPlugin.this, sink);
            }

            @Override
            public void onCancel(Object arguments) {
                TtsPlugin.setEventSink(TtsPlugin.this, null);
            }
        };
        BinaryMessenger eventMessenger = flutterPluginBinding.getBinaryMessenger();
        Intrinsics.checkNotNullExpressionValue(eventMessenger, "getBinaryMessenger(...)");
        // The third argument is passed as null and flagged by mask 4.
        TtsEventStreamHandler.Companion.register$default(TtsEventStreamHandler.Companion, eventMessenger, streamHandler, null, 4, null);
    }

    @Override
    public void onDetachedFromEngine(@NotNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        Intrinsics.checkNotNullParameter(flutterPluginBinding, "binding");
        // Every engine is released before the map is cleared and the binding dropped, so a later
        // initialize throws until the plugin is attached again.
        Iterator<TtsEngine> iterator = this.sessions.values().iterator();
        while (iterator.hasNext()) {
            TtsEngine engine = iterator.next();
            engine.release();
        }
        this.sessions.clear();
        this.binding = null;
    }
}
