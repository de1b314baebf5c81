/*
 * Assembles a container whose collaborators live in a ServiceRegistry keyed by interface class.
 * The Builder collects a provider, a converter and a component. Construction registers these
 * together with the container's own item-view registry, then asks the provider to fill that
 * registry with cells. getService returns whatever object was registered for a given class.
 */
package com.valsaro.minebex.hbhotplugui;

import com.valsaro.minebex.hbhotplugui.provider.Converter;
import com.valsaro.minebex.hbhotplugui.provider.HotPlugComponent;
import com.valsaro.minebex.hbhotplugui.provider.HotPlugProvider;
import com.valsaro.minebex.hbhotplugui.provider.ServiceRegistry;
import com.valsaro.minebex.hbhotplugui.registry.SimpleItemViewRegistry;

public class HotPlugContainer {

    private SimpleItemViewRegistry registry = new SimpleItemViewRegistry();
    private ServiceRegistry services = new ServiceRegistry();

    private HotPlugContainer(Builder builder) {
        // The provider must be registered before registerCells runs, because registerCells finds
        // it through the registry; build() therefore needs setProvider to have been called.
        services.register(SimpleItemViewRegistry.class, registry);
        services.register(HotPlugProvider.class,builder.provider);
        services.register(Converter.class, builder.converter);
        services.register(HotPlugComponent.class, builder.component);
        registerCells();
    }


    /**
     * 通过 Provider 注册 cell
     */
    public void registerCells() {
        // Calling this again runs the provider against the same registry instance.
        HotPlugProvider provider = (HotPlugProvider) services.lookup(HotPlugProvider.class);
        provider.register(registry);
    }

    /**
     * Returns null for a class that was never registered, and callers cast the result themselves.
     */
    public Object getService(Class<?> service) {
        return services.lookup(service);
    }


    public static class Builder {

        private Converter converter;

        private HotPlugComponent component;

        private HotPlugProvider provider;

        public Builder setConverter(Converter converter) {
            this.converter = converter;
            return this;
        }

        public Builder setComponent(HotPlugComponent component) {
            this.component = component;
            return this;
        }

        public Builder setProvider(HotPlugProvider provider) {
            this.provider = provider;
            return this;
        }

        public HotPlugContainer build() {
            return new HotPlugContainer(this);
        }

    }
}
