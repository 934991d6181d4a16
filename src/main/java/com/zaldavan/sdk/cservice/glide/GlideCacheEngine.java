/*
 * Returns the local file path of an image already cached for a given URL, so the picture selector
 * can reuse it. It looks the file up through ImageCacheUtils.getCacheFileTo4x, and
 * createCacheEngine hands out one shared instance.
 */
package com.zaldavan.sdk.cservice.glide;

import android.content.Context;

import com.luck.picture.lib.engine.CacheResourcesEngine;
import com.luck.pictureselector.ImageCacheUtils;

import java.io.File;

/**
 * 获取缓存到本地的文件资源位置
 *
 */
public class GlideCacheEngine implements CacheResourcesEngine {
    private static final int GLIDE_VERSION=4;
    private static GlideCacheEngine instance=null;
		
	@Override
	public String onCachePath(Context context, String url) {
		//4.x 版本
		File cacheFile=ImageCacheUtils.getCacheFileTo4x(context,url);
		if(cacheFile!=null){
			return cacheFile.getAbsolutePath();
		}
		// When no cached file is found, the result is an empty string rather than null.
		return "";
	}


    private GlideCacheEngine(){

    }

    /**
     * 创建资源缓存引擎
     */
    public static GlideCacheEngine createCacheEngine(){
        // The instance is created on the first call; the second check inside the lock stops a
        // thread that waited on the lock from creating another one.
        if(instance==null){
            synchronized (GlideCacheEngine.class){
                if(instance==null){
                    instance=new GlideCacheEngine();
                }
            }
        }
        return instance;
    }
}
