// Stand-in for BetterQuesting's IQuest (not served): the type the quest database hands out.
package betterquesting.api.questing;

public interface IQuest {}
