/*
 * Shared registry that keeps, per PageInfo, the listeners to call in registration order when that
 * page starts or ends. Entries are weakly keyed, so a page's list disappears once its PageInfo is
 * no longer referenced elsewhere; removeListeners drops it sooner.
 */
package com.valsaro.minebex.analyse;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class PageListenerRegistry
{
    private static PageListenerRegistry instance = new PageListenerRegistry();

    public static PageListenerRegistry getInstance()
    {
        return instance;
    }

    private PageListenerRegistry()
    {
    }

    Map<PageInfo, List<PageListener>> listenersByPage = new WeakHashMap<PageInfo, List<PageListener>>();

    public void addListener(PageInfo pageInfo, PageListener pageListener)
    {
        List<PageListener> listeners = listenersByPage.get(pageInfo);

        // The first listener for a page creates its list; duplicates are not checked, so adding
        // the same listener twice notifies it twice.
        if(listeners == null)
        {
            listeners = new LinkedList<PageListener>();
        }

        listeners.add(pageListener);

        listenersByPage.put(pageInfo, listeners);
    }

    public void removeListeners(PageInfo pageInfo)
    {
        if ( pageInfo == null )
        {
            return;
        }

        listenersByPage.remove(pageInfo);
    }

    public void notifyPageStart(PageInfo pageInfo)
    {
        // A page with no registered list is ignored.
        List<PageListener> listeners = listenersByPage.get(pageInfo);
        if (listeners != null)
        {
            for (PageListener listener : listeners)
            {
                listener.onPageStart(pageInfo);
            }
        }
    }

    public void notifyPageEnd(PageInfo pageInfo)
    {
        List<PageListener> listeners = listenersByPage.get(pageInfo);
        if (listeners != null)
        {
            for (PageListener listener : listeners)
            {
                listener.onPageEnd(pageInfo);
            }
        }
    }
}
