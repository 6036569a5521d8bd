/*
 * Builds a Spring annotation context from this class, which scans the com.weltato and com.we
 * packages for beans, and registers a shutdown hook so the context is closed when the JVM exits.
 */
package com.weltato.biz.wisdom;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * 启动: 扫描本项目的服务和 stubs/ 中的替身, 运行到进程被停止
 */
@Configuration
@ComponentScan({"com.weltato", "com.we"})
public class WisdomApplication {

    public static void main(String[] args) throws InterruptedException {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(WisdomApplication.class);
        context.registerShutdownHook();
        // Joining its own thread never returns, so main blocks here until the process is stopped.
        Thread.currentThread().join();
    }
}
