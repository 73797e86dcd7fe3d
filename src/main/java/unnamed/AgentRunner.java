package unnamed;

final class AgentRunner implements Runnable
{
    private Agent agent;


    AgentRunner(final Agent agent) {
        this.agent = agent;
    }


    @Override
    public final void run() {
        // Runs the agent's whole loop on the thread created by startAndWait.
        agent.act();
    }
}
