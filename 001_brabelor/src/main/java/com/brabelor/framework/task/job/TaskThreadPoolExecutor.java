/*
 * Groups Runnable tasks into an ordered list of fixed-size thread pools and runs the groups one
 * after another when this thread starts. putTask puts each task into the group at the current
 * index and creates that group's pool when needed. run starts at group 0, hands every queued task
 * of a group to its pool, and waits until that pool terminates before moving to the next group.
 * Tasks inside one group run concurrently, while the groups themselves run strictly in order.
 */
package com.brabelor.framework.task.job;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

public final class TaskThreadPoolExecutor extends Thread{
    private Logger logger = LogManager.getLogger(this.getClass());
    private List<ExecuteService> lstExeService = new ArrayList<ExecuteService>();
    private int nThreads = 1;
    /**
     * Current group position, where -1 means no group yet, so nextGroup (or putTask with true)
     * must come before the first task is put.
     */
    private int index = -1;
    public TaskThreadPoolExecutor(){
        this.nThreads = 10;
    }
    public TaskThreadPoolExecutor(int nThreads){
        this.nThreads = nThreads;
    }

    public void nextGroup() {
        ++index;
    }
    public void resetGroup() {
        index = -1;
    }

    public void putTask(Runnable runnable
    ) {
        putTask(runnable,false);
    }

    public void putTask(Runnable runnable,boolean nextGroup
    ) {
        if(nextGroup){
            nextGroup();
        }
        // A pool is created only when index equals the list size: with two groups and index 2, a
        // third group is added, so index must advance one step at a time.
        if(index >= lstExeService.size()){
            ExecuteService execute = new ExecuteService(nThreads);
            lstExeService.add(execute);
        }
        currExeService().put(runnable);
    }
    private ExecuteService currExeService() {
        if(index < lstExeService.size()) {
            return lstExeService.get(index);
        }
        return null;
    }
    public void run() {
        try {
            resetGroup();
            nextGroup();
            execute(currExeService());
        } catch (Exception ex) {
            logger.log(ex.getMessage(), ex);
        }
    }
    /**
     * Recurses once per group and stops when currExeService returns null past the last group.
     */
    private void execute(ExecuteService executor) throws  Exception {
        if (executor != null) {
            executor.execute();
            while(!executor.isTerminated()) {
                Thread.sleep(1);
            }
            nextGroup();
            execute(currExeService());
        }
    }

    class ExecuteService {
        private LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
        private ExecutorService executor = null;
        public ExecuteService(int nThreads) {
            executor = Executors.newFixedThreadPool(nThreads);
        }
        public void put(Runnable command) {
            try {
                queue.put(command);
            } catch (Exception ex) {
                logger.log(ex.getMessage(), ex);
            }
        }
        /**
         * Drains the queue into the pool and then shuts the pool down, so a group cannot be run
         * twice.
         */
        public void execute() throws Exception{
            while(!queue.isEmpty()) {
                Runnable command = queue.poll();
                if (command != null) {
                    executor.execute(command);
                }
            }
            executor.shutdown();
        }
        @SuppressWarnings("hiding")
        public <T> List<Future<T>> execute(T returnObj) throws Exception {
            List<Future<T>> list = new ArrayList<Future<T>>();
            while(!queue.isEmpty()) {
                Runnable command = queue.poll();
                if (command != null) {
                    Future<T> retObj = executor.submit(command, returnObj);
                    list.add(retObj);
                }
            }
            executor.shutdown();
            return list;
        }
        public boolean isTerminated() {
            return executor.isTerminated();
        }
    }

}
