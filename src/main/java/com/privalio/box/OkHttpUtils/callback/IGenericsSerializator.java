/*
 * Contract for turning a response string into an object of a given class.
 */
package com.privalio.box.OkHttpUtils.callback;

public interface IGenericsSerializator
{
    <T> T transform(String response, Class<T> classOfT);
}
