/*
 * Declares no members, so all of its behavior is inherited from ProviderBase.
 */
package TalriTra;

public class LinkedInProvider extends ProviderBase
{
}
