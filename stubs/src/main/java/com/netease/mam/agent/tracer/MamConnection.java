// Stand-in for the performance agent's connection marker handed to tracer records.
package com.netease.mam.agent.tracer;

public class MamConnection {
}
