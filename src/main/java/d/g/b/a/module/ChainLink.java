/*
 * One step of a module chain: proceed launches the module at index and hands it a new link at
 * index + 1, so each module's launch passes control on, and past the end it returns.
 */
package d.g.b.a.module;

import java.util.List;

public class ChainLink<Config> implements Module.Chain<Config> {
    private List<Module<Config>> modules;
    private int index;
    private Config config;

    public ChainLink(List<Module<Config>> modules, int index, Config config) {
        this.modules = modules;
        this.index = index;
        this.config = config;
    }

    @Override
    public void proceed(LaunchMode launchMode, Config config) throws Exception {
        if(index >= modules.size()) {
            return;
        }

        //找下一个
        Module<Config> nextModule = modules.get(index);

        //递归
        Module.Chain<Config> next = new ChainLink<Config>(modules, index +1, config);
        nextModule.launch(launchMode, next);
    }

    @Override
    public Config getConfig() {
        // Returns the config given at construction; the config passed to proceed goes to the next
        // link instead.
        return config;
    }
}
