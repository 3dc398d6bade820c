/*
 * Helpers for the channel message layer: wrapError and wrapResult build the reply lists sent back
 * over a channel, and deepEquals compares decoded values structurally. INSTANCE is the single
 * shared instance, and deepEquals recurses through it, so nested arrays, lists and maps are
 * compared element by element rather than by reference.
 */
package aliyun.tts;

import android.util.Log;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SourceDebugExtension({"SMAP\nMessages.g.kt\nKotlin\n*S Kotlin\n*F\n+ 1 Messages.g.kt\ncom/exampledev/aliyun_nls_sdk/MessagesPigeonUtils\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n+ 3 _Maps.kt\nkotlin/collections/MapsKt___MapsKt\n*L\n1#1,321:1\n1734#2,3:322\n1734#2,3:325\n168#3,3:328\n*S KotlinDebug\n*F\n+ 1 Messages.g.kt\ncom/exampledev/aliyun_nls_sdk/MessagesPigeonUtils\n*L\n52#1:322,3\n56#1:325,3\n59#1:328,3\n*E\n"})
public final class MessageUtils {
    @NotNull
    public static final MessageUtils INSTANCE = new MessageUtils();

    // Builds a three-element reply of code, message and details. A FlutterError supplies its own
    // code and details; any other throwable becomes its simple class name, its toString and a
    // details string joining the cause with the full stack trace from Log.getStackTraceString.
    @NotNull
    public final List<Object> wrapError(@NotNull Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        if (exception instanceof FlutterError) {
            return CollectionsKt.listOf(((FlutterError)exception).getCode(), exception.getMessage(), ((FlutterError)exception).getDetails());
        }
        String[] stringArray = new String[3];
        stringArray[0] = exception.getClass().getSimpleName();
        stringArray[1] = exception.toString();
        stringArray[2] = "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception);
        return CollectionsKt.listOf(stringArray);
    }

    // A successful reply is a one-element list holding the result, which may itself be null.
    @NotNull
    public final List<Object> wrapResult(@Nullable Object result) {
        return CollectionsKt.listOf(result);
    }

    // Primitive byte, int, long and double arrays use Arrays.equals. Object arrays and lists need
    // equal length and deepEquals-equal elements at each index. Maps need equal size and every key
    // of a present in b with a deepEquals-equal value. Mixed kinds, such as a List against an
    // Object[], fall through to null-safe equals.
    public final boolean deepEquals(@Nullable Object a, @Nullable Object b) {
        if (a instanceof byte[] && b instanceof byte[]) {
            return Arrays.equals((byte[])a, (byte[])b);
        }
        if (a instanceof int[] && b instanceof int[]) {
            return Arrays.equals((int[])a, (int[])b);
        }
        if (a instanceof long[] && b instanceof long[]) {
            return Arrays.equals((long[])a, (long[])b);
        }
        if (a instanceof double[] && b instanceof double[]) {
            return Arrays.equals((double[])a, (double[])b);
        }
        if (a instanceof Object[] && b instanceof Object[]) {
            Object[] aArray = (Object[])a;
            Object[] bArray = (Object[])b;
            if (aArray.length != bArray.length) return false;
            Iterable indices = ArraysKt.getIndices(aArray);
            // The loop only runs when there are indices; zero-length arrays of equal length are
            // equal.
            if (!(indices instanceof Collection) || !((Collection)indices).isEmpty()) {
                Iterator iterator = indices.iterator();
                while (iterator.hasNext()) {
                    int index = ((IntIterator)iterator).nextInt();
                    if (!INSTANCE.deepEquals(aArray[index], bArray[index])) return false;
                }
            }
            return true;
        }
        if (a instanceof List && b instanceof List) {
            List aList = (List)a;
            List bList = (List)b;
            if (aList.size() != bList.size()) return false;
            Iterable indices = CollectionsKt.getIndices((Collection)a);
            if (!(indices instanceof Collection) || !((Collection)indices).isEmpty()) {
                Iterator iterator = indices.iterator();
                while (iterator.hasNext()) {
                    int index = ((IntIterator)iterator).nextInt();
                    if (!INSTANCE.deepEquals(aList.get(index), bList.get(index))) return false;
                }
            }
            return true;
        }
        // Reached for any pair that is not two maps, and two nulls count as equal.
        if (!(a instanceof Map) || !(b instanceof Map)) return Intrinsics.areEqual(a, b);
        Map aMap = (Map)a;
        Map bMap = (Map)b;
        if (aMap.size() != bMap.size()) return false;
        // Sizes match and every key of a is found in b, so b can hold no extra key.
        if (!aMap.isEmpty()) {
            for (Map.Entry entry : (Set<Map.Entry>)aMap.entrySet()) {
                if (!bMap.containsKey(entry.getKey()) || !INSTANCE.deepEquals(entry.getValue(), bMap.get(entry.getKey()))) {
                    return false;
                }
            }
        }
        return true;
    }
}
