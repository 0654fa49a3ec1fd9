/*
 * One-method callback delivering a single result of any type.
 */
package com.garreria.kerkrteacher.media;

/**
 * 适用于返回任意结果的回调
 */
public interface ResultCallback<ResultType> {
    void onResult(ResultType result);
}
