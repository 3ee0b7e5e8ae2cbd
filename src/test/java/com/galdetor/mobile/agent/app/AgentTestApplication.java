package com.galdetor.mobile.agent.app;

import com.galdetor.mobile.agent.app.application.HmdAgentApplication;

import java.io.IOException;

import stubserver.BackendServer;

/**
 * The app as tests start it: the backend stand-in is up on a free port, and the app points at it,
 * before the application itself starts.
 */
public class AgentTestApplication extends HmdAgentApplication {
    static BackendServer server;

    @Override
    public void onCreate() {
        server = new BackendServer();
        try {
            server.start(0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        System.setProperty("agent.server", server.getBaseUrl());
        super.onCreate();
    }
}
