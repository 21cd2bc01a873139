package ly.count.android.api;

/** Stand-in for the analytics SDK's logging switch (that SDK is not served under this package). */
public class f {
    public static boolean a = false;
}
