// Stand-in for the NetworkBench (Tingyun) APM agent, which is not served: it records nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {

    public static void startTracing(String name) {
    }
}
