package com.fr.report.core;

import java.util.Vector;

/**
 * 页面缓存列表, 生成线程与读取线程共用, 所以是同步的.
 */
public class CacheObjectList extends Vector {
}
