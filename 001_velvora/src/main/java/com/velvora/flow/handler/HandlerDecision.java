package com.velvora.flow.handler;

/**
 * Adds nothing, so it decides exactly as FlowHandler does.
 */
public class HandlerDecision extends FlowHandler {
}
