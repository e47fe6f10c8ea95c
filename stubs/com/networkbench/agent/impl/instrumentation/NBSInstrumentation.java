// Stand-in for the NetworkBench (Tingyun) APM agent, which is not served: each wrapper calls the framework method it wraps.
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

public class NBSInstrumentation {

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
