package com.velvora.trade;

// 与 socket 包相同的测试用 SSL 上下文
public class BogusSslContextFactory extends com.velvora.socket.BogusSslContextFactory {
}
