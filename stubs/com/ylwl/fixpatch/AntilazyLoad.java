package com.ylwl.fixpatch;

/**
 * 热修复加载器的标记类的替身（stand-in）：真正的类由热修复补丁加载器提供。
 * SDK 各类只在 if (Boolean.FALSE) 里引用它，运行时从不执行。
 */
public class AntilazyLoad {
}
