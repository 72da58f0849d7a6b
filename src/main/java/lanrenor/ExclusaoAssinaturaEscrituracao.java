package lanrenor;

import br.gov.serpro.sped.lanrenor.dominio.entidade.AssinaturaEscrituracao;
import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;

@ComponenteModulo(modulo = "MODULO_GERAL_PVA", versao = 1, revisao = 1)
@Implementacao(versao = 1, servico = ServicoExclusaoAssinatura.class)
public class ExclusaoAssinaturaEscrituracao implements ServicoExclusaoAssinatura {

	@Override
	public AssinaturaEscrituracao excluirAssinatura(Escrituracao escrituracao)
			throws ExcecaoBancoDados, ExcecaoArquivoEscrituracao, ExcecaoCancelamento, ExcecaoAssinatura {
		throw new UnsupportedOperationException("Signatures");
	}
}
