/*
 * Attaches a page object to its PageInfo: first the page's components are registered against that
 * PageInfo, then its listeners are added to PageListenerRegistry. Each step prefers the page's own
 * provider interface. It scans the page class's declared fields by reflection only when the page
 * does not implement that interface or returns a null list. Inherited fields are not scanned,
 * since getDeclaredFields covers only the page's own class.
 */
package com.valsaro.minebex.analyse;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.lang.reflect.Field;
import java.util.List;

//页面关联
public class PageBinder
{

    /**
     * Each call adds new listeners without removing earlier ones, so binding a page twice to the
     * same PageInfo delivers its notifications twice.
     */
    public static void bindPage(Object page)
    {
        PageInfo pageInfo = PageInfoRegistry.getInstance().getPageInfo(page);

        bindPageInfo(page, pageInfo);
        bindListeners(page, pageInfo);
    }

    private static void bindPageInfo(Object pageObject, PageInfo pageInfo)
    {
        if ( !bindComponents(pageObject, pageInfo) )
        {
            bindFieldComponents(pageObject, pageInfo);
        }
    }

    private static boolean bindComponents(Object pageObject, PageInfo pageInfo)
    {
        boolean succ = false;

        if (pageObject instanceof PageComponentsProvider)
        {
            PageComponentsProvider provider = (PageComponentsProvider) pageObject;
            List<PageComponent> components = provider.getPageComponents();
            // An empty list still counts as success and suppresses the field scan; only null falls
            // back to reflection.
            if (components != null)
            {
                PageInfoRegistry.getInstance().registerAll(components, pageInfo);
                succ = true;
            }
        }

        return succ;
    }

    private static void bindFieldComponents(Object pageObject, PageInfo pageInfo)
    {
        Field[] fields = pageObject.getClass().getDeclaredFields();
        for(Field component : fields)
        {
            // Matches on the field's declared type, so a component held in a field typed as Object
            // is not found.
            if( PageComponent.class.isAssignableFrom(component.getType()) )
            {
                component.setAccessible(true);

                // A field that cannot be read is printed and skipped; the remaining fields are
                // still bound.
                try
                {
                    Object value = component.get(pageObject);
                    if (value != null)
                    {
                        PageInfoRegistry.getInstance().put( value, pageInfo );
                    }
                }
                catch(Exception ignore)
                {
                    ignore.printStackTrace();
                }
            }
        }
    }










    /**
     * Listeners
     */
    private static void bindListeners(Object pageObject, PageInfo pageInfo)
    {
        if ( !bindPageListeners(pageObject, pageInfo) )
        {
            bindViewFields(pageObject, pageInfo);
        }
    }

    private static boolean bindPageListeners(Object pageObject, PageInfo pageInfo)
    {
        boolean succ = false;

        if( pageObject instanceof PageListenerProvider )
        {
            PageListenerProvider provider = (PageListenerProvider) pageObject;
            List<PageListener> listeners = provider.getPageListener();

            // As with components, an empty list counts as success and skips the field scan.
            if (listeners != null)
            {
                for(PageListener listener : listeners)
                {
                    PageListenerRegistry.getInstance().addListener(pageInfo, listener);
                }

                succ = true;
            }
        }

        return succ;
    }

    private static void bindViewFields(Object pageObject, PageInfo pageInfo)
    {
        Field[] fields = pageObject.getClass().getDeclaredFields();
        for(Field field : fields)
        {
            // Each non-null list view field gets its own tracker, chosen by the field's declared
            // type; null fields are skipped.
            if( AutoLoadMoreListView.class.isAssignableFrom(field.getType()) )
            {
                field.setAccessible(true);

                try
                {
                    AutoLoadMoreListView listView = (AutoLoadMoreListView) field.get(pageObject);
                    if(listView != null)
                    {
                        PageListenerRegistry.getInstance().addListener( pageInfo, new ListExposureTracker(listView) );
                    }
                }
                catch(Exception ignore)
                {
                    ignore.printStackTrace();
                }
            }

            if( PullToRefreshRecyclerView.class.isAssignableFrom(field.getType()) )
            {
                field.setAccessible(true);

                try
                {
                    PullToRefreshRecyclerView recyclerView = (PullToRefreshRecyclerView) field.get(pageObject);
                    if(recyclerView != null)
                    {
                        // The new tracker picks up the VisibleRange already cached for this view,
                        // so rebinding keeps the earlier window.
                        PageListenerRegistry.getInstance().addListener( pageInfo, new RecyclerViewExposureTracker(recyclerView) );
                    }
                }
                catch(Exception ignore)
                {
                    ignore.printStackTrace();
                }
            }
        }
    }

}
