/*
 * Runs the named query ALTERAR_NAT_ESCRIT_BD_MASTER against the "master" connection. Any database
 * error reaches the caller unchanged.
 */
package lanrenor;

import br.gov.serpro.bdembutido.querydinamica.geradorsql.xml.ParametrosQuery;
import br.gov.serpro.sped.lanrenor.infra.persistencia.PersistenciaPVA;

public class AtualizadorBancoMaster {
	
	public void alterarNaturezaBancoMaster() throws ExcecaoBancoDados{
    	ConfiguracaoConexao configConexao = PersistenciaPVA.getConfiguracoesConexao("master");
    	// The queries file path is set on the configuration before the facade is built from it.
    	configConexao.definirPropriedade(ConfiguracaoConexao.Propriedade.CAMINHO_QUERIES, "/descritor/comum/queries/queries.xml");
    	FachadaBancoTabelas fachadaBancoTabelas = FachadaBancoTabelas.criar(configConexao);
    	try {
    		fachadaBancoTabelas.executar("ALTERAR_NAT_ESCRIT_BD_MASTER", new ParametrosQuery(), false, false);
    	} catch (ExcecaoBancoDados e) {
    		throw (e);
    	}
	}

}
